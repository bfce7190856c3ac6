package io.lorravan.contract.common.bean.all

import java.io.Serializable

/**
 * RongCloud IM account: the account id and its connect token (empty when only the id is known).
 */
data class IMInfo(val accid: String?, val token: String?) : Serializable
