/*
 * Both properties are nullable vals set to null, so only reflection, such as a JSON parser, can
 * fill them, and readers must check for null.
 */
package io.lorravan.contract.common.bean.all

import java.io.Serializable

/**
 * One page of the user's followings; total is the count over all pages.
 */
class FollowListResponse : Serializable {
    val rows: List<FollowItemBean>? = null
    val total: Int? = null
}
