package io.lorravan.contract.api;

import io.reactivex.rxjava3.core.Observable;

import io.lorravan.contract.common.bean.TreasureCoinBean;
import io.lorravan.contract.common.bean.TreasureSupportCoinBean;
import io.lorravan.contract.common.http.result.BaseHttpResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 资产划转接口
 */
public interface AssetApi {
    /**
     * 资产划转
     */
    @POST("v1/asset/transfer/out")
    Observable<BaseHttpResult<String>> transferOut(@Body RequestBody body);

    /**
     * 资产-服务专用划转
     */
    @POST("v1/asset/accounts/svc/transfer/order")
    Observable<BaseHttpResult<String>> transferServiceOrder(@Body RequestBody body);

    /**
     * otc资产划转
     */
    @POST("v1/asset/otc/transfer/out")
    Observable<BaseHttpResult<String>> transferOutOtc(@Body RequestBody body);

    /**
     * cfd资产划转
     */
    @POST("v1/cfd/transfer/out")
    Observable<BaseHttpResult<String>> transferOutCfd(@Body RequestBody body);

    /**
     * 获取支援平台的币种列表
     */
    @GET("v1/asset/accounts/svc/service")
    Observable<BaseHttpResult<List<TreasureSupportCoinBean>>> getServices();

    /**
     * 获取支援平台指定的币种列表
     */
    @GET("v1/asset/accounts/svc/balance")
    Observable<BaseHttpResult<List<TreasureCoinBean>>> getServiceBalance(@Query("svc_id") String svc_id);
}
