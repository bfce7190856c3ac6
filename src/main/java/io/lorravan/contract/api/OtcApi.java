package io.lorravan.contract.api;

import io.reactivex.rxjava3.core.Observable;

import io.lorravan.contract.common.bean.all.KycUploadBean;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.bean.otc.BrandCardsEneity;
import io.lorravan.contract.common.http.result.BaseHttpListResult;
import io.lorravan.contract.common.http.result.BaseHttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Endpoints return the Observable wrapper around BaseHttpResult rather than a Call. Paths start with "/",
 * so Retrofit resolves them against the host root and drops any path segment of the base URL.
 */
public interface OtcApi {

    /**
     * 获取OTC的支付码
     */
    @POST("/v1/asset/otc/payment/page")
    Observable<BaseHttpResult<List<BrandCardsEneity.DataBeanX.DataBean>>> getPaymentPage();

    /**
     * 获取OTC的交易订单
     */
    @GET("/v1/asset/otc/api/order/pager")
    Observable<BaseHttpListResult<OTCOrderDetailBean>> getOrderPage(@Query("page")int page, @Query("pageSize")int pageSize);

    /**
     * 删除支付方式
     */
    @POST("/v1/asset/otc/payment/delete")
    Observable<BaseHttpResult<String>>deletePayment(@Query("id")String id);

    /**
     * 更新支付方式的状态
     */
    @POST("/v1/asset/otc/payment/update/status")
    Observable<BaseHttpResult<String>>updatePaymentStatus(@Body RequestBody body);

    /**
     * 更新支付方式
     */
    @POST("/v1/asset/otc/payment/update")
    Observable<BaseHttpResult<String>>updatePayment(@Body RequestBody body);

    /**
     * 上传收款码图片接口
     */
    @Multipart
    @POST("/v1/asset/otc/payment/upload")
    Observable<BaseHttpResult<String>>uploadPaymentImage( @Part MultipartBody.Part file);

    /**
     * 添加支付方式接口
     */
    @POST("/v1/asset/otc/payment/add")
    Observable<BaseHttpResult<String>>addPayment(@Body RequestBody body);

    /**
     * KYC接口第一层
     */
    @POST("/v1/users/kyc/commit/level1")
    Observable<BaseHttpResult<String>>commitKycLevel1(@Body Map<String,String> body);

    /**
     * KYC上传图片接口
     */
    @POST("/v1/users/kyc/img/upload")
    Observable<BaseHttpResult<KycUploadBean>>uploadKycImage(@Body MultipartBody body);
}
