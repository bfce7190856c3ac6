/*
 * Holds one claim's claimer, time and amount; isLuckiest is an Int flag, not a Boolean, and
 * defaults to 0.
 */
package io.lorravan.contract.common.bean.redenvelope

/**
 * One claim of an envelope; isLuckiest is 1 for the biggest share of a lucky envelope.
 */
class RedEnvelopeDetailsItemBean {
    val nickName: String? = null
    val triggerTime: Long? = null
    val amount: Double = 0.0
    val isLuckiest: Int = 0
}
