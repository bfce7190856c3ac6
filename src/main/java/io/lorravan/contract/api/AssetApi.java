package io.lorravan.contract.api;

import h.a.a.c.i0;

import io.lorravan.contract.common.bean.TreasureCoinBean;
import io.lorravan.contract.common.bean.TreasureSupportCoinBean;
import io.lorravan.contract.common.http.result.BaseHttpResult;

import java.util.List;

import l.e0;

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
    i0<BaseHttpResult<String>> transferOut(@Body e0 body);

    /**
     * 资产-服务专用划转
     */
    @POST("v1/asset/accounts/svc/transfer/order")
    i0<BaseHttpResult<String>> transferServiceOrder(@Body e0 body);

    /**
     * otc资产划转
     */
    @POST("v1/asset/otc/transfer/out")
    i0<BaseHttpResult<String>> transferOutOtc(@Body e0 body);

    /**
     * cfd资产划转
     */
    @POST("v1/cfd/transfer/out")
    i0<BaseHttpResult<String>> transferOutCfd(@Body e0 body);

    /**
     * 获取支援平台的币种列表
     */
    @GET("v1/asset/accounts/svc/service")
    i0<BaseHttpResult<List<TreasureSupportCoinBean>>> getServices();

    /**
     * 获取支援平台指定的币种列表
     */
    @GET("v1/asset/accounts/svc/balance")
    i0<BaseHttpResult<List<TreasureCoinBean>>> getServiceBalance(@Query("svc_id") String svc_id);
}
