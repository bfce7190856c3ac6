/*
 * Supplies ApiConfig settings to the network layer. The base URL comes from Constants.realUrl, and
 * the headers and user agent come from LorravanHeader. Response-code handling goes through
 * UnauthorizedHandler and two code interceptors. Every getter builds new lists and objects on each
 * call, so callers share no instances between calls.
 */
package io.lorravan.contract.config

import io.lorravan.contract.common.net.ApiConfig
import io.lorravan.contract.common.code.CodeHandler
import io.lorravan.contract.common.interceptor.CodeInterceptor
import io.lorravan.contract.net.auth.UnauthorizedHandler
import io.lorravan.contract.net.http.header.LorravanHeader
import io.lorravan.contract.net.http.interceptor.CommonHeaderParamInterceptor
import io.lorravan.contract.net.http.interceptor.TokeExpireIntercept
import io.lorravan.contract.net.http.interceptor.TreasureTokeExpireIntercept
import io.lorravan.contract.net.http.urls.Constants
import okhttp3.Headers

class NetConfigImpl : ApiConfig {

    override fun getCodeHandlers(): List<CodeHandler> {
        return listOf(UnauthorizedHandler())
    }

    override val baseUrl: String
        get() = Constants.realUrl

    override fun getSecret(): String {
        return Constants.socketUrl
    }

    override fun getToken(): String {
        return Constants.socketUrl2_0
    }

    override fun getInterceptor(): CommonHeaderParamInterceptor {
        return CommonHeaderParamInterceptor()
    }

    override fun getCommonHeaders(): Headers {
        return LorravanHeader.create()
    }

    override fun getCodeInterceptors(): List<CodeInterceptor> {
        // The two interceptors are built with the codes "800" and "4079", in that list order.
        return listOf(TokeExpireIntercept("800"), TreasureTokeExpireIntercept("4079"))
    }

    override val userAgent: String
        get() = LorravanHeader.getUserAgent()


}
