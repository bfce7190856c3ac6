/*
 * Holds one follow record's limits, rates, amounts and dates as nullable properties, and is
 * Java-serializable so an instance can be stored or passed whole.
 */
package io.lorravan.contract.common.bean.all

import java.io.Serializable

class FollowItemBean : Serializable {
    val id: String? = null
    val leaderId: String? = null
    val leaderName: String? = null
    val userId: String? = null
    /**
     * The only mutable property; every other one is a val that defaults to null.
     */
    var status: Int? = null
    /**
     * Unlike qcDate and updatedDate, which are Long, this date is a String.
     */
    val createdDate: String? = null
    val totalProfitRate: Double? = null
    val stopProfitRate: Double? = null
    val stopLossRate: Double? = null
    val maxPositionAmount: Double? = null
    val maxDayAmount: Double? = null
    val maxCurrentFollowAmount: Double? = null
    val allCount: Int? = null
    val labelList: List<String>? = null
    val qcDate: Long? = null
    val qcAmount: Double? = null
    val updatedDate: Long? = null
    val profit: Double? = null
    val positionAmount: Double? = null
    val dayAmount: Double? = null
}
