/*
 * Declares a Retrofit service in which each method maps one HTTP call onto an RxJava 3 Observable.
 * Each method's annotation gives the verb and relative path, either a literal or an ApiPaths
 * constant, and its parameters become path segments, query values, form fields or a converted
 * request body. The response is decoded into a BaseHttpResult or BaseHttpListResult that wraps the
 * type named in the signature. Retrofit generates the implementation, and with its RxJava call
 * adapter no request is sent until the Observable is subscribed, with each subscription sending
 * its own request.
 */
package io.lorravan.contract.api;

import io.reactivex.rxjava3.core.Observable;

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

public interface ContractApi2 {
    /**
     * The constant already carries page=1&rows=500, so modeType is appended as a third query
     * value.
     */
    @GET(ApiPaths.simulatedBillsPath)
    Observable<BaseHttpResult<ContractBillDataBean>> getSimulatedBills(@Query("modeType") int modeType);

    @GET("v1/asset/biya/otc/getBills")
    Observable<BaseHttpListResult<OTCBillBean>> getOtcBills(@Query("page") int page, @Query("rows") int rows);

    /**
     * Same endpoint as getFinishedContracts; this variant also sends contractType, which Retrofit
     * omits from the URL when it is null.
     */
    @GET("/v1/cfd/trade/finish")
    Observable<BaseHttpListResult<LorravanUserUsableBalances.UserPositionsBean>> getFinishedPositions(@Query("page") int page, @Query("rows") int rows, @Query("contractType") String contractType);


    /**
     * The bean is turned into the request body by whatever converter the Retrofit instance was
     * built with.
     */
    @POST("v1/cfd/order/grid/trade/add")
    Observable<BaseHttpResult<String>> createGridPolicy(@Body GridCreatePolicyBean orderBean);

    @GET("/v1/users/message/list")
    Observable<BaseHttpResult<ArrayList<NoticeListBean>>> getNoticeList(@Query("type") String page);

    /**
     * Declared as Object, so any shape the converter can serialize is accepted as the body.
     */
    @POST("/v1/users/message/batch_read")
    Observable<BaseHttpResult<String>> markMessagesRead(@Body Object body);

    @GET(ApiPaths.depositWithdrawByTradeNoPath)
    Observable<BaseHttpResult<WithdrawDetailsBean>> getDepositWithdrawDetail(@Path("tradeNo") String tradeNo);

    @GET(ApiPaths.followingsPath)
    Observable<BaseHttpResult<FollowListResponse>> getFollowings(@Query("page") String page, @Query("rows") int rows);

    @GET(ApiPaths.depositWithdrawPath)
    Observable<BaseHttpResult<ArrayList<WithdrawHistoryBean>>> getDepositWithdrawHistory(@Query("type") String op, @Query("currencyId") Integer currencyId, @Query("startTime") Long startTime, @Query("endTime") Long endTime);

    @GET("v1/asset/redEnvelop/sendRecords")
    Observable<BaseHttpResult<RedEnvelopeRecordBean>> getRedEnvelopeSendRecords(@Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * orderId travels in the query string while the map becomes the form-encoded body; Retrofit
     * rejects a null map or a null key or value in it with an exception.
     */
    @POST("/v1/asset/otc/api/buy/newCancel")
    @FormUrlEncoded
    Observable<BaseHttpResult<String>> cancelOtcBuyOrder(@Query("orderId") String orderId, @FieldMap Map<String, String> map);

    @PUT("v1/asset/redEnvelop/activate")
    Observable<BaseHttpResult<Object>> activateRedEnvelope(@Query("redEnvelopId") String redEnvelopId);

    @PUT("v1/asset/redEnvelop/activate/all")
    Observable<BaseHttpResult<Object>> activateAllRedEnvelopes();

    @GET("v1/asset/redEnvelop/waitActivate")
    Observable<BaseHttpResult<ActivatedRedEnvelopeBean>> getWaitActivateRedEnvelopes();

    @GET("v1/asset/redEnvelop/receivedRecords")
    Observable<BaseHttpResult<RedEnvelopeRecordBean>> getReceivedRedEnvelopeRecords(@Query("page") String page, @Query("pageSize") String pageSize);

    @POST("v1/cfd/order/grid/trade/checkProfitAndLoss")
    Observable<BaseHttpResult<Object>> checkGridProfitAndLoss(@Body Map<String, String> body);

    @GET(ApiPaths.publicProfitStatisticsPath)
    Observable<BaseHttpResult<CommunityLeaderBean>> getCommunityProfitStatistics(@Query("page") String page, @Query("rows") String rows, @Query("userId") String userId);

    @POST("v1/asset/redEnvelop/preSendCheck")
    Observable<BaseHttpResult<Object>> preSendRedEnvelopeCheck(@Body Map<String, String> body);

    /**
     * Map keys and values go to the converter as given; no field names are checked here.
     */
    @POST("v1/asset/redEnvelop/send")
    Observable<BaseHttpResult<SendRedEnvelopeResultBean>> sendRedEnvelope(@Body Map<String,String> body);

    @GET("/v1/users/distributors/invitees")
    Observable<BaseHttpResult<ShareRecordListBean>> getInvitees(@Query("page") String page, @Query("pageSize") String pageSize, @Query("level") String level);

    @GET("/v1/users/distributors/statistics")
    Observable<BaseHttpResult<HhrIncomeBean>> getHhrStatistics();

    @POST(ApiPaths.appealAddPath)
    @FormUrlEncoded
    Observable<BaseHttpResult<String>> addAppeal(@FieldMap Map<String, String> map);

    @POST(ApiPaths.otcPaymentPagePath)
    Observable<BaseHttpResult<ArrayList<OTCCardInfosBean>>> getOtcPaymentPages(@Query("isFilter") boolean isFilter);


    @FormUrlEncoded
    @POST("v1/asset/collection/edit")
    Observable<BaseHttpResult<Object>> editCollection(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("v1/asset/collection/unchecked")
    Observable<BaseHttpResult<Object>> uncheckCollection(@FieldMap Map<String, String> map);

    @GET(ApiPaths.instrumentsPath)
    Observable<BaseHttpResult<List<LorravanCoinsConfig>>> getInstruments();

    /**
     * Fixed to page 1 with 500 rows by the constant; modeType is appended.
     */
    @GET(ApiPaths.finishedSimulatedTradePath)
    Observable<BaseHttpResult<LorravanPlanPositions>> getSimulatedFinished(@Query("modeType") int modeType);

    /**
     * positionModel and modeType are appended after the constant's fixed page, pageSize and
     * positionType=plan.
     */
    @GET(ApiPaths.simulatedPositionsPlanPath)
    Observable<BaseHttpResult<LorravanPlanPositions>> getSimulatedPlanPositions(
            @Query("positionModel") int positionModel,
            @Query("modeType") int modeType);

    @GET("v1/asset/collection/page")
    Observable<BaseHttpResult<List<String>>> getCollectionPage();


    /**
     * Both values ride in the query string of a PUT.
     */
    @PUT("/v1/asset/otc/api/sell/confirm")
    Observable<BaseHttpResult<String>> confirmOtcSell(@Query("orderId") String orderId, @Query("code") String code);

    @GET("/v1/cfd/public/profit/histories/{userid}")
    Observable<BaseHttpResult<CommunityLeaderDetailBean>> getCommunityProfitDetail(@Path("userid") String userId);

    /**
     * The body is decoded straight into a Double rather than a bean.
     */
    @GET(ApiPaths.exchangeBalancesPath)
    Observable<BaseHttpResult<Double>> getExchangeBalance(@Query("currency") String currency);

    @GET("/v1/asset/otc/api/order/detail/{orderId}")
    Observable<BaseHttpResult<OTCOrderDetailBean>> getOtcOrderDetail(@Path("orderId") String orderId);

    @GET("/v1/asset/otc/api/buy/pay/{orderId}")
    Observable<BaseHttpResult<String>> getOtcPayOrder(@Path("orderId") String orderId);

    @GET(ApiPaths.otcCommonConfigPath)
    Observable<BaseHttpResult<OTCConfigBean>> getOtcConfig();

    @GET("/v1/asset/accounts/otc/balance")
    Observable<BaseHttpResult<LorravanUserBalances.AccountsBean>> getOtcBalance();

    @GET(ApiPaths.publicOtcConfigPath)
    Observable<BaseHttpResult<OTCConfigBean>> getPublicOtcConfig();

    @GET(ApiPaths.accountSupportCurrenciesPath)
    Observable<BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>>> getSupportCurrencies();

    /**
     * The path keeps its trailing slash and starts with "/", so it resolves against the host root.
     */
    @GET(ApiPaths.otcCancelCausePath)
    Observable<BaseHttpResult<ArrayList<HashMap<String, String>>>> getCancelCauses();


    /**
     * Unlike getCancelCauses, this path has no leading slash and so resolves relative to the base
     * URL's path.
     */
    @GET("v1/asset/otc/api/buy/cancelPayedCause/")
    Observable<BaseHttpResult<ArrayList<HashMap<String, String>>>> getCancelPayedCauses();

    /**
     * Untyped body like createOtcSellOrder; the converter decides the wire format.
     */
    @POST(ApiPaths.otcBuyOrderPath)
    Observable<BaseHttpResult<String>> createOtcBuyOrder(@Body Object body);

    @POST("/v1/asset/otc/api/sell/order")
    Observable<BaseHttpResult<String>> createOtcSellOrder(@Body Object body);

    @GET(ApiPaths.otcAvgPricePath)
    Observable<BaseHttpResult<OtcAvgPriceBean>> getOtcAvgPrice(@Query("tradeType") String tradeType, @Query("payCoinName") String payCoinName, @Query("skipKYC") String skipKYC);

    @GET(ApiPaths.appealDetailPath)
    Observable<BaseHttpResult<OtcAppealDetailBean>> getAppealDetail(@Query("orderId") String orderId);

    @POST(ApiPaths.appealCancellationPath)
    @FormUrlEncoded
    Observable<BaseHttpResult<String>> cancelAppeal(@FieldMap Map<String, String> body);

    @GET(ApiPaths.publicOtcAvgPricePath)
    Observable<BaseHttpResult<Double>> getPublicOtcAvgPrice(@Query("tradeType") String pTradeName, @Query("payCoinName") String payCoinName);


    @GET(ApiPaths.otcImTokenPath)
    Observable<BaseHttpResult<IMInfo>> getOtcImToken(@Query("supplier") String supplier);

    @GET(ApiPaths.otcImAccountTokenPath)
    Observable<BaseHttpResult<String>> getImAccountToken(@Query("userId") String id, @Query("supplier") String supplier);

    @GET(ApiPaths.appVersionPath)
    Observable<BaseHttpResult<LorravanVersion>> getAppVersion();

    @GET("v1/cfd/order/grid/trade/getTransactionRecordById")
    Observable<BaseHttpResult<GridDetailsTransactionRecordBean>> getGridTransactionRecord(@Query("page") String page,@Query("pageSize") String pageSize,@Query("id") String id);

    @POST("v1/cfd/order/grid/trade/transfer/in")
    Observable<BaseHttpResult<Object>> transferGridIn(@Body Map<String,String> body);

    @POST("v1/cfd/order/grid/trade/transfer/out")
    Observable<BaseHttpResult<Object>> transferGridOut(@Body Map<String,String> body);

    /**
     * Path values are matched by name to {status} and {id}, so the reversed parameter order is
     * harmless.
     */
    @PUT(ApiPaths.followEnablePath)
    Observable<BaseHttpResult<org.json.JSONObject>> enableFollow(@Path("id") String id, @Path("status") int status);

    /**
     * followTrader and updateFollow share the path and differ only in POST versus PUT.
     */
    @POST(ApiPaths.followPath)
    Observable<BaseHttpResult<org.json.JSONObject>> followTrader(@Body Map<String,String> body);

    @PUT(ApiPaths.followPath)
    Observable<BaseHttpResult<org.json.JSONObject>> updateFollow(@Body Map<String,String> body);

    @DELETE("/v1/cfd/follow/{id}")
    Observable<BaseHttpResult<String>> unfollow(@Path("id") String id);

    @GET("v1/cfd/order/grid/trade/select/leverage")
    Observable<BaseHttpResult<ArrayList<Integer>>> getGridLeverages(@Query("symbolName") String symbolName);

    @GET("v1/cfd/order/grid/trade/getDetailById")
    Observable<BaseHttpResult<GridDetailsBean>> getGridDetail(@Query("id") String id);

    @GET("v1/cfd/order/grid/trade/ratio")
    Observable<BaseHttpResult<Double>> getGridRatio(@Query("symbolName") String id);

    /**
     * Each map entry becomes one query parameter; Retrofit throws on a null key or value.
     */
    @GET("v1/cfd/order/grid/trade/query")
    Observable<BaseHttpResult<GridDetailsWrapper>> queryGridDetails(@QueryMap Map<String,String> body);

    /**
     * A single form field; a null id is left out of the body rather than sent empty.
     */
    @POST("v1/cfd/order/grid/trade/stopCurrentGrid")
    @FormUrlEncoded
    Observable<BaseHttpResult<Object>> stopGrid(@Field("id") String id);

    @GET("v1/cfd/order/grid/trade/getPendingOrdersByGridId")
    Observable<BaseHttpResult<GridDetailsPendingBean>> getGridPendingOrders(@Query("id") String id);

    @GET("v1/asset/collection/default")
    Observable<BaseHttpResult<List<String>>> getDefaultCollection();

    @FormUrlEncoded
    @POST("v1/asset/collection/checked")
    Observable<BaseHttpResult<Object>> checkCollection(@FieldMap Map<String, String> map);

    @GET("/v1/users/security/pwd/getVerifyTypeAndCode")
    Observable<BaseHttpResult<VerifyTypeBean>> getVerifyTypeAndCode(@Query("type") String type);

    /**
     * Same endpoint as getFinishedPositions without the contractType query.
     */
    @GET("/v1/cfd/trade/finish")
    Observable<BaseHttpListResult<LorravanUserUsableBalances.UserPositionsBean>> getFinishedContracts(@Query("page") int page, @Query("rows") int rows);

    /**
     * The int type fills {type} and modeType is appended after the fixed query, e.g. type 1,
     * modeType 0 gives
     * "...accountsCountInfo/1?positionType=execute&page=1&pageSize=500&positionModel=0&contractType=0&modeType=0".
     */
    @GET(ApiPaths.accountsCountInfoExecutePath)
    Observable<BaseHttpResult<LorravanUserUsableBalances>> getAccountsCountInfo(@Path("type") int type, @Query("modeType") int modeType);

    @GET("v1/asset/redEnvelop/detail")
    Observable<BaseHttpResult<RedEnvelopeDetailsBean>> getRedEnvelopeDetail(@Query("redEnvelopId") String id);

}
