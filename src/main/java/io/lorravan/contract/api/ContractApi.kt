/*
 * Retrofit interface whose suspend functions return the parsed BaseHttpResult envelope; callers
 * run them inside a coroutine. The drawResult extension turns that envelope into a Kotlin Result.
 * On success it holds the possibly null data; otherwise it fails with an ApiException wrapping the
 * whole envelope.
 */
package io.lorravan.contract.api

import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.bean.assets_statistics.StatisticsItem
import io.lorravan.contract.common.bean.assets_statistics.StatisticsSummary
import io.lorravan.contract.common.error.ApiException
import io.lorravan.contract.common.http.result.BaseHttpResult
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The profit-statistics calls of the asset statistics screen, as coroutines. The paths follow the
 * other asset paths; the code names none for these two.
 */
interface ContractApi {

    @GET("v1/asset/statistics/summary")
    suspend fun getAssetsStatisticsSummary(): BaseHttpResult<StatisticsSummary>

    /**
     * Each map entry becomes one query parameter of the request, and an empty map sends none.
     */
    @GET("v1/asset/statistics/details")
    suspend fun getAssetsStatisticsDetails(@QueryMap params: HashMap<String, String?>): BaseHttpResult<List<StatisticsItem>>

    companion object {
        /** The service of the current route: RetrofitClient caches it and drops it when the route changes. */
        val instance: ContractApi get() = RetrofitClient.create(ContractApi::class.java)
    }
}

/** The data on a success code, else the server's error. */
fun <T> BaseHttpResult<T>.drawResult(): Result<T?> =
    if (isRequsetSuccess) Result.success(data) else Result.failure(ApiException(this))
