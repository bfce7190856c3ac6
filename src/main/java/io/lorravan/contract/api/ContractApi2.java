package io.lorravan.contract.api;

import h.a.a.c.i0;

import io.lorravan.contract.common.bean.ContractBillDataBean;
import io.lorravan.contract.common.bean.GridCreatePolicyBean;
import io.lorravan.contract.common.bean.GridDetailsBean;
import io.lorravan.contract.common.bean.GridDetailsPendingBean;
import io.lorravan.contract.common.bean.GridDetailsTransactionRecordBean;
import io.lorravan.contract.common.bean.GridDetailsWrapper;
import io.lorravan.contract.common.bean.VerifyTypeBean;
import io.lorravan.contract.common.bean.WithdrawDetailsBean;
import io.lorravan.contract.common.bean.WithdrawHistoryBean;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.all.LorravanVersion;
import io.lorravan.contract.common.bean.all.CommunityLeaderBean;
import io.lorravan.contract.common.bean.all.CommunityLeaderDetailBean;
import io.lorravan.contract.common.bean.all.FollowListResponse;
import io.lorravan.contract.common.bean.all.HhrIncomeBean;
import io.lorravan.contract.common.bean.all.IMInfo;
import io.lorravan.contract.common.bean.all.NoticeListBean;
import io.lorravan.contract.common.bean.all.OTCBillBean;
import io.lorravan.contract.common.bean.all.OTCCardInfosBean;
import io.lorravan.contract.common.bean.all.OTCConfigBean;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.bean.all.OtcAppealDetailBean;
import io.lorravan.contract.common.bean.all.OtcAvgPriceBean;
import io.lorravan.contract.common.bean.all.ShareRecordListBean;
import io.lorravan.contract.common.bean.redenvelope.ActivatedRedEnvelopeBean;
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeDetailsBean;
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeRecordBean;
import io.lorravan.contract.common.bean.redenvelope.SendRedEnvelopeResultBean;
import io.lorravan.contract.common.http.result.BaseHttpListResult;
import io.lorravan.contract.common.http.result.BaseHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit service whose calls return i0 results wrapped in BaseHttpResult or BaseHttpListResult.
 * Annotation values must be compile-time constants, which is why only the ApiPaths entries without
 * "%s" appear here.
 */
public interface ContractApi2 {
    /**
     * modeType is appended after the fixed page=1&rows=500 in the path.
     */
    @GET(ApiPaths.simulatedBillsPath)
    i0<BaseHttpResult<ContractBillDataBean>> getSimulatedBills(@Query("modeType") int modeType);

    @GET("v1/asset/biya/otc/getBills")
    i0<BaseHttpListResult<OTCBillBean>> getOtcBills(@Query("page") int page, @Query("rows") int rows);

    /**
     * This shares its endpoint with getFinishedContracts. The only difference is that this one
     * sends contractType.
     */
    @GET("/v1/cfd/trade/finish")
    i0<BaseHttpListResult<LorravanUserUsableBalances.UserPositionsBean>> getFinishedPositions(@Query("page") int page, @Query("rows") int rows, @Query("contractType") String contractType);


    @POST("v1/cfd/order/grid/trade/add")
    i0<BaseHttpResult<String>> createGridPolicy(@Body GridCreatePolicyBean orderBean);

    @GET("/v1/users/message/list")
    i0<BaseHttpResult<ArrayList<NoticeListBean>>> getNoticeList(@Query("type") String page);

    @POST("/v1/users/message/batch_read")
    i0<BaseHttpResult<String>> markMessagesRead(@Body Object body);

    @GET(ApiPaths.depositWithdrawByTradeNoPath)
    i0<BaseHttpResult<WithdrawDetailsBean>> getDepositWithdrawDetail(@Path("tradeNo") String tradeNo);

    @GET(ApiPaths.followingsPath)
    i0<BaseHttpResult<FollowListResponse>> getFollowings(@Query("page") String page, @Query("rows") int rows);

    @GET(ApiPaths.depositWithdrawPath)
    i0<BaseHttpResult<ArrayList<WithdrawHistoryBean>>> getDepositWithdrawHistory(@Query("type") String op, @Query("currencyId") Integer currencyId, @Query("startTime") Long startTime, @Query("endTime") Long endTime);

    @GET("v1/asset/redEnvelop/sendRecords")
    i0<BaseHttpResult<RedEnvelopeRecordBean>> getRedEnvelopeSendRecords(@Query("page") String page, @Query("pageSize") String pageSize);

    @POST("/v1/asset/otc/api/buy/newCancel")
    @FormUrlEncoded
    i0<BaseHttpResult<String>> cancelOtcBuyOrder(@Query("orderId") String orderId, @FieldMap Map<String, String> map);

    @PUT("v1/asset/redEnvelop/activate")
    i0<BaseHttpResult<Object>> activateRedEnvelope(@Query("redEnvelopId") String redEnvelopId);

    @PUT("v1/asset/redEnvelop/activate/all")
    i0<BaseHttpResult<Object>> activateAllRedEnvelopes();

    @GET("v1/asset/redEnvelop/waitActivate")
    i0<BaseHttpResult<ActivatedRedEnvelopeBean>> getWaitActivateRedEnvelopes();

    @GET("v1/asset/redEnvelop/receivedRecords")
    i0<BaseHttpResult<RedEnvelopeRecordBean>> getReceivedRedEnvelopeRecords(@Query("page") String page, @Query("pageSize") String pageSize);

    @POST("v1/cfd/order/grid/trade/checkProfitAndLoss")
    i0<BaseHttpResult<Object>> checkGridProfitAndLoss(@Body Map<String, String> body);

    @GET(ApiPaths.publicProfitStatisticsPath)
    i0<BaseHttpResult<CommunityLeaderBean>> getCommunityProfitStatistics(@Query("page") String page, @Query("rows") String rows, @Query("userId") String userId);

    @POST("v1/asset/redEnvelop/preSendCheck")
    i0<BaseHttpResult<Object>> preSendRedEnvelopeCheck(@Body Map<String, String> body);

    @POST("v1/asset/redEnvelop/send")
    i0<BaseHttpResult<SendRedEnvelopeResultBean>> sendRedEnvelope(@Body Map<String,String> body);

    @GET("/v1/users/distributors/invitees")
    i0<BaseHttpResult<ShareRecordListBean>> getInvitees(@Query("page") String page, @Query("pageSize") String pageSize, @Query("level") String level);

    @GET("/v1/users/distributors/statistics")
    i0<BaseHttpResult<HhrIncomeBean>> getHhrStatistics();

    @POST(ApiPaths.appealAddPath)
    @FormUrlEncoded
    i0<BaseHttpResult<String>> addAppeal(@FieldMap Map<String, String> map);

    /**
     * This is a POST with no body. isFilter travels only in the query string.
     */
    @POST(ApiPaths.otcPaymentPagePath)
    i0<BaseHttpResult<ArrayList<OTCCardInfosBean>>> getOtcPaymentPages(@Query("isFilter") boolean isFilter);


    @FormUrlEncoded
    @POST("v1/asset/collection/edit")
    i0<BaseHttpResult<Object>> editCollection(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("v1/asset/collection/unchecked")
    i0<BaseHttpResult<Object>> uncheckCollection(@FieldMap Map<String, String> map);

    @GET(ApiPaths.instrumentsPath)
    i0<BaseHttpResult<List<LorravanCoinsConfig>>> getInstruments();

    @GET(ApiPaths.finishedSimulatedTradePath)
    i0<BaseHttpResult<LorravanPlanPositions>> getSimulatedFinished(@Query("modeType") int modeType);

    @GET(ApiPaths.simulatedPositionsPlanPath)
    i0<BaseHttpResult<LorravanPlanPositions>> getSimulatedPlanPositions(
            @Query("positionModel") int positionModel,
            @Query("modeType") int modeType);

    @GET("v1/asset/collection/page")
    i0<BaseHttpResult<List<String>>> getCollectionPage();


    @PUT("/v1/asset/otc/api/sell/confirm")
    i0<BaseHttpResult<String>> confirmOtcSell(@Query("orderId") String orderId, @Query("code") String code);

    @GET("/v1/cfd/public/profit/histories/{userid}")
    i0<BaseHttpResult<CommunityLeaderDetailBean>> getCommunityProfitDetail(@Path("userid") String userId);

    @GET(ApiPaths.exchangeBalancesPath)
    i0<BaseHttpResult<Double>> getExchangeBalance(@Query("currency") String currency);

    @GET("/v1/asset/otc/api/order/detail/{orderId}")
    i0<BaseHttpResult<OTCOrderDetailBean>> getOtcOrderDetail(@Path("orderId") String orderId);

    @GET("/v1/asset/otc/api/buy/pay/{orderId}")
    i0<BaseHttpResult<String>> getOtcPayOrder(@Path("orderId") String orderId);

    @GET(ApiPaths.otcCommonConfigPath)
    i0<BaseHttpResult<OTCConfigBean>> getOtcConfig();

    @GET("/v1/asset/accounts/otc/balance")
    i0<BaseHttpResult<LorravanUserBalances.AccountsBean>> getOtcBalance();

    @GET(ApiPaths.publicOtcConfigPath)
    i0<BaseHttpResult<OTCConfigBean>> getPublicOtcConfig();

    @GET(ApiPaths.accountSupportCurrenciesPath)
    i0<BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>>> getSupportCurrencies();

    /**
     * The trailing slash is part of the requested path.
     */
    @GET(ApiPaths.otcCancelCausePath)
    i0<BaseHttpResult<ArrayList<HashMap<String, String>>>> getCancelCauses();


    @GET("v1/asset/otc/api/buy/cancelPayedCause/")
    i0<BaseHttpResult<ArrayList<HashMap<String, String>>>> getCancelPayedCauses();

    @POST(ApiPaths.otcBuyOrderPath)
    i0<BaseHttpResult<String>> createOtcBuyOrder(@Body Object body);

    @POST("/v1/asset/otc/api/sell/order")
    i0<BaseHttpResult<String>> createOtcSellOrder(@Body Object body);

    @GET(ApiPaths.otcAvgPricePath)
    i0<BaseHttpResult<OtcAvgPriceBean>> getOtcAvgPrice(@Query("tradeType") String tradeType, @Query("payCoinName") String payCoinName, @Query("skipKYC") String skipKYC);

    @GET(ApiPaths.appealDetailPath)
    i0<BaseHttpResult<OtcAppealDetailBean>> getAppealDetail(@Query("orderId") String orderId);

    @POST(ApiPaths.appealCancellationPath)
    @FormUrlEncoded
    i0<BaseHttpResult<String>> cancelAppeal(@FieldMap Map<String, String> body);

    @GET(ApiPaths.publicOtcAvgPricePath)
    i0<BaseHttpResult<Double>> getPublicOtcAvgPrice(@Query("tradeType") String pTradeName, @Query("payCoinName") String payCoinName);


    @GET(ApiPaths.otcImTokenPath)
    i0<BaseHttpResult<IMInfo>> getOtcImToken(@Query("supplier") String supplier);

    @GET(ApiPaths.otcImAccountTokenPath)
    i0<BaseHttpResult<String>> getImAccountToken(@Query("userId") String id, @Query("supplier") String supplier);

    @GET(ApiPaths.appVersionPath)
    i0<BaseHttpResult<LorravanVersion>> getAppVersion();

    @GET("v1/cfd/order/grid/trade/getTransactionRecordById")
    i0<BaseHttpResult<GridDetailsTransactionRecordBean>> getGridTransactionRecord(@Query("page") String page,@Query("pageSize") String pageSize,@Query("id") String id);

    @POST("v1/cfd/order/grid/trade/transfer/in")
    i0<BaseHttpResult<Object>> transferGridIn(@Body Map<String,String> body);

    @POST("v1/cfd/order/grid/trade/transfer/out")
    i0<BaseHttpResult<Object>> transferGridOut(@Body Map<String,String> body);

    /**
     * Retrofit binds the parameters by name, not by position. So the path renders as
     * /enable/{status}/{id} even though id is declared first.
     */
    @PUT(ApiPaths.followEnablePath)
    i0<BaseHttpResult<n.d.i_2>> enableFollow(@Path("id") String id, @Path("status") int status);

    @POST(ApiPaths.followPath)
    i0<BaseHttpResult<n.d.i_2>> followTrader(@Body Map<String,String> body);

    @PUT(ApiPaths.followPath)
    i0<BaseHttpResult<n.d.i_2>> updateFollow(@Body Map<String,String> body);

    @DELETE("/v1/cfd/follow/{id}")
    i0<BaseHttpResult<String>> unfollow(@Path("id") String id);

    @GET("v1/cfd/order/grid/trade/select/leverage")
    i0<BaseHttpResult<ArrayList<Integer>>> getGridLeverages(@Query("symbolName") String symbolName);

    @GET("v1/cfd/order/grid/trade/getDetailById")
    i0<BaseHttpResult<GridDetailsBean>> getGridDetail(@Query("id") String id);

    @GET("v1/cfd/order/grid/trade/ratio")
    i0<BaseHttpResult<Double>> getGridRatio(@Query("symbolName") String id);

    @GET("v1/cfd/order/grid/trade/query")
    i0<BaseHttpResult<GridDetailsWrapper>> queryGridDetails(@QueryMap Map<String,String> body);

    /**
     * The id is sent as a single form field, not as a query parameter.
     */
    @POST("v1/cfd/order/grid/trade/stopCurrentGrid")
    @FormUrlEncoded
    i0<BaseHttpResult<Object>> stopGrid(@Field("id") String id);

    @GET("v1/cfd/order/grid/trade/getPendingOrdersByGridId")
    i0<BaseHttpResult<GridDetailsPendingBean>> getGridPendingOrders(@Query("id") String id);

    @GET("v1/asset/collection/default")
    i0<BaseHttpResult<List<String>>> getDefaultCollection();

    @FormUrlEncoded
    @POST("v1/asset/collection/checked")
    i0<BaseHttpResult<Object>> checkCollection(@FieldMap Map<String, String> map);

    @GET("/v1/users/security/pwd/getVerifyTypeAndCode")
    i0<BaseHttpResult<VerifyTypeBean>> getVerifyTypeAndCode(@Query("type") String type);

    /**
     * This sends no contractType, unlike getFinishedPositions on the same endpoint.
     */
    @GET("/v1/cfd/trade/finish")
    i0<BaseHttpListResult<LorravanUserUsableBalances.UserPositionsBean>> getFinishedContracts(@Query("page") int page, @Query("rows") int rows);

    /**
     * type fills the "{type}" segment. modeType is appended after the fixed query string in the
     * path.
     */
    @GET(ApiPaths.accountsCountInfoExecutePath)
    i0<BaseHttpResult<LorravanUserUsableBalances>> getAccountsCountInfo(@Path("type") int type, @Query("modeType") int modeType);

    @GET("v1/asset/redEnvelop/detail")
    i0<BaseHttpResult<RedEnvelopeDetailsBean>> getRedEnvelopeDetail(@Query("redEnvelopId") String id);

}
