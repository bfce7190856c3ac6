/*
 * Holds four nullable text fields returned after sending, and any of them may be null.
 */
package io.lorravan.contract.common.bean.redenvelope

/**
 * Result of sending an envelope: what the share link is built from.
 */
class SendRedEnvelopeResultBean {
    val reid: String? = null
    val username: String? = null
    val subject: String? = null
    val inviteCode: String? = null
}
