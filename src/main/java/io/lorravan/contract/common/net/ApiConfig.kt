package io.lorravan.contract.common.net

import io.lorravan.contract.common.code.CodeHandler
import io.lorravan.contract.common.interceptor.CodeInterceptor
import l.u
import l.w

interface ApiConfig {
    val baseUrl: String
    val secret: String
    val token: String
    val userAgent: String
    /**
     * The client and request use the types u and w as they stand; request may be null.
     */
    val client: u
    val request: w?
    val cookies: List<CodeInterceptor>
    /**
     * Handler and interceptor lists are exposed read-only; an empty list is allowed.
     */
    val filters: List<CodeHandler>
}
