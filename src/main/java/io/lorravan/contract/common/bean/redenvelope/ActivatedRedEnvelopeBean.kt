/*
 * Wraps a nullable list of RedEnvelopeBean records; records stays null when none came.
 */
package io.lorravan.contract.common.bean.redenvelope

/**
 * Envelopes received but not yet activated (the API returns it; no caller reads it yet).
 */
class ActivatedRedEnvelopeBean {
    val records: List<RedEnvelopeBean>? = null
}
