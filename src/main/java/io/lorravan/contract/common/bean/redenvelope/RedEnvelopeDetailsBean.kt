/*
 * Holds one envelope with its claim records; reid and nickName default to empty text rather than
 * null, and counts and amounts default to zero.
 */
package io.lorravan.contract.common.bean.redenvelope

/**
 * An envelope with its claims: number/amount are what has been claimed so far out of
 * totalNumber/totalAmount.
 */
class RedEnvelopeDetailsBean {
    val reid: String = ""
    val nickName: String = ""
    val subject: String? = null
    val invitationCode: String? = null
    val createTime: Long? = null
    val number: Int = 0
    val totalNumber: Int = 0
    val amount: Double = 0.0
    val totalAmount: Double = 0.0
    val records: List<RedEnvelopeDetailsItemBean>? = null
}
