package io.lorravan.contract.api;

import h.a.a.c.i0;

import io.lorravan.contract.common.bean.all.KycUploadBean;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.bean.otc.BrandCardsEneity;
import io.lorravan.contract.common.http.result.BaseHttpListResult;
import io.lorravan.contract.common.http.result.BaseHttpResult;

import java.util.List;
import java.util.Map;

import l.e0;
import l.y;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Endpoints return the i0 wrapper around BaseHttpResult rather than a Call. Paths start with "/",
 * so Retrofit resolves them against the host root and drops any path segment of the base URL.
 */
public interface OtcApi {

    /**
     * 获取OTC的支付码
     */
    @POST("/v1/asset/otc/payment/page")
    i0<BaseHttpResult<List<BrandCardsEneity.DataBeanX.DataBean>>> getPaymentPage();

    /**
     * 获取OTC的交易订单
     */
    @GET("/v1/asset/otc/api/order/pager")
    i0<BaseHttpListResult<OTCOrderDetailBean>> getOrderPage(@Query("page")int page, @Query("pageSize")int pageSize);

    /**
     * 删除支付方式
     */
    @POST("/v1/asset/otc/payment/delete")
    i0<BaseHttpResult<String>>deletePayment(@Query("id")String id);

    /**
     * 更新支付方式的状态
     */
    @POST("/v1/asset/otc/payment/update/status")
    i0<BaseHttpResult<String>>updatePaymentStatus(@Body e0 body);

    /**
     * 更新支付方式
     */
    @POST("/v1/asset/otc/payment/update")
    i0<BaseHttpResult<String>>updatePayment(@Body e0 body);

    /**
     * 上传收款码图片接口
     */
    @Multipart
    @POST("/v1/asset/otc/payment/upload")
    i0<BaseHttpResult<String>>uploadPaymentImage( @Part y.c file);

    /**
     * 添加支付方式接口
     */
    @POST("/v1/asset/otc/payment/add")
    i0<BaseHttpResult<String>>addPayment(@Body e0 body);

    /**
     * KYC接口第一层
     */
    @POST("/v1/users/kyc/commit/level1")
    i0<BaseHttpResult<String>>commitKycLevel1(@Body Map<String,String> body);

    /**
     * KYC上传图片接口
     */
    @POST("/v1/users/kyc/img/upload")
    i0<BaseHttpResult<KycUploadBean>>uploadKycImage(@Body y body);
}
