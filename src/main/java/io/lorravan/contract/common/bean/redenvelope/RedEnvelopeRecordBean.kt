/*
 * Holds a paging result whose totalAmount arrives as text while totalNumber is a nullable Int.
 */
package io.lorravan.contract.common.bean.redenvelope

/**
 * One page of sent or received envelopes, with the totals over all of them.
 */
class RedEnvelopeRecordBean {
    val totalNumber: Int? = null
    val totalAmount: String? = null
    val records: List<RedEnvelopeBean>? = null
}
