package io.lorravan.contract.common.net

import io.lorravan.contract.common.code.CodeHandler
import io.lorravan.contract.common.interceptor.CodeInterceptor
import okhttp3.Headers
import okhttp3.Interceptor

interface ApiConfig {
    val baseUrl: String
    fun getSecret(): String
    fun getToken(): String
    val userAgent: String
    /**
     * Common headers go on every raw OkHttp request; the interceptor, if any, is added to the
     * Retrofit client.
     */
    fun getCommonHeaders(): Headers
    fun getInterceptor(): Interceptor?
    fun getCodeInterceptors(): List<CodeInterceptor>
    /**
     * Handler and interceptor lists are exposed read-only; an empty list is allowed.
     */
    fun getCodeHandlers(): List<CodeHandler>
}
