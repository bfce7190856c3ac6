/*
 * Declares Retrofit calls that read contract order and position history, mostly as PageResult
 * pages of UserPositionsBean, plus one call that cancels orders. Each call is sent when its
 * Observable is subscribed.
 */
package io.lorravan.contract.api;

import io.reactivex.rxjava3.core.Observable;

import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.http.beans.PageResult;
import io.lorravan.contract.common.http.result.BaseHttpResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContractHistoryApi {


    /**
     * Null Long time bounds are left out of the URL, while the primitive showCanceled is always
     * sent.
     */
    @GET("v1/cfd/trade/history/orders")
    Observable<BaseHttpResult<PageResult<LorravanUserUsableBalances.UserPositionsBean>>> getHistoryOrders(@Query("page") String page, @Query("pageSize") String pageSize, @Query("instrument") String instrument, @Query("positionType") String positionType, @Query("startTime") Long startTime, @Query("endTime") Long endTime, @Query("showCanceled") boolean showCanceled);

    @GET("v1/cfd/trade/history/orders/detail")
    Observable<BaseHttpResult<LorravanUserUsableBalances.UserPositionsBean>> getOrderDetail(@Query("orderId") long orderId, @Query("positionType") String positionType);

    /**
     * POST with no body; positionType is sent as a query value.
     */
    @POST("v1/cfd/trade/cancel/all/orders")
    Observable<BaseHttpResult<String>> cancelAllOrders(@Query("positionType") String positionType);

    @GET("v1/cfd/trade/history/done")
    Observable<BaseHttpResult<PageResult<LorravanUserUsableBalances.UserPositionsBean>>> getHistoryDone(@Query("page") String page, @Query("pageSize") String pageSize, @Query("instrument") String instrument, @Query("startTime") Long startTime, @Query("endTime") Long endTime);

    @GET("/v1/cfd/trade/history/position/detail")
    Observable<BaseHttpResult<PageResult<LorravanUserUsableBalances.UserPositionsBean>>> getPositionHistoryDetail(@Query("positionId") String positionId, @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * page and pageSize are fixed in the path, so only the first 10 current orders are requested.
     */
    @GET("v1/cfd/trade/current/orders?page=1&pageSize=10")
    Observable<BaseHttpResult<PageResult<LorravanUserUsableBalances.UserPositionsBean>>> getCurrentOrders(@Query("instrument") String instrument, @Query("positionType") String positionType, @Query("positionModel") int positionModel);

    /**
     * The constant already fixes page 1, 1000 rows and contractType 1, and non-null filters are
     * appended after it, e.g. instrument "X", pageSize "20" and nulls give
     * "...finish?page=1&rows=1000&contractType=1&instrument=X&pageSize=20".
     */
    @GET(ApiPaths.finishedContractsPath)
    Observable<BaseHttpResult<LorravanPlanPositions>> getFinishedPlanPositions(@Query("instrument") String instrument, @Query("pageSize") String pageSize, @Query("positionModel") Integer positionModel, @Query("startTime") Long startTime, @Query("endTime")Long endTime);

}
