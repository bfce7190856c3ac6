/*
 * Holds one red envelope record; every property is a val with a default, so an absent number reads
 * 0 while the text fields and both times read null.
 */
package io.lorravan.contract.common.bean.redenvelope

/**
 * One sent or received red envelope. type 1 normal, 2 lucky; status 1 is not yet activated.
 */
class RedEnvelopeBean {
    val id: String? = null
    val redEnvelopId: String? = null
    val nickName: String? = null
    val subject: String? = null
    val type: Int = 0
    val status: Int = 0
    val statusDesc: String? = null
    val amount: Double = 0.0
    val number: Int = 0
    val receivedNumber: Int = 0
    val triggerTime: Long? = null
    val createdDate: Long? = null
}
