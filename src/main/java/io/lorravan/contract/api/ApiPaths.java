/*
 * Holds the relative endpoint paths of the cfd, asset, users and aux services as string constants.
 * Interface fields are implicitly public static final, and each is set from a literal, so each is
 * a compile-time constant that Retrofit annotations such as @GET can reference, as the service
 * interfaces here do. Two placeholder styles are used: {name} segments are filled by Retrofit
 * @Path arguments, while %s markers mean nothing to Retrofit and must be filled with String.format
 * before the string can serve as a URL. A path that starts with "/" resolves against the host root
 * of the base URL, and the others resolve relative to the base URL's own path.
 */
package io.lorravan.contract.api;

public interface ApiPaths {
    String verifyTypeAndCodePath = "v1/users/security/pwd/getVerifyTypeAndCode?type=%s";

    /**
     * Paging is fixed, so a request built from this path asks only for page 1 with up to 500 rows.
     */
    String finishedSimulatedTradePath = "v1/cfd/simulated/trade/finish?page=1&rows=500";

    /**
     * Takes two %s values in order, both inside path segments; String.format does no URL encoding,
     * so the values must already be safe in a path.
     */
    String withdrawPath = "v1/asset/accounts/%s/%s/withdraw";

    String simulatedBillsPath = "v1/cfd/simulated/trade/bills?page=1&rows=500";

    String transferRecordsPath = "v1/asset/accounts/transfer-records?page=%s&rows=%s";

    String simulatedClosePartPath = "v1/cfd/simulated/trade/%s/closePart/%s";

    String accountSupportCurrenciesPath = "v1/asset/accounts/support-currencys";

    String simulatedCloseReversePath = "v1/cfd/simulated/trade/%s/closeAndOpenReverse/%s";

    String publicSupportCurrenciesPath = "v1/asset/public/support-currencys";

    String simulatedAppendMarginPath = "v1/cfd/simulated/trade/appendMargin/%s";

    String withdrawAddressPath = "v1/asset/accounts/%s/%s/withdraw/address";

    String simulatedChangeStopPricePath = "v1/cfd/simulated/trade/%s/changeStopPrice/%s";

    /**
     * Same value as withdrawAddressPath, but they are separate constants, so editing one leaves
     * the other unchanged.
     */
    String withdrawAddressSubmitPath = "v1/asset/accounts/%s/%s/withdraw/address";

    String simulatedCancelPath = "v1/cfd/simulated/trade/%s/cancel/%s";

    String withdrawAddressDeletePath = "v1/asset/accounts/%s/withdraw/address/delete/%s";

    /**
     * contractType is fixed at 0 here, whereas closeAllPath takes it as its second %s.
     */
    String simulatedCloseAllPath = "v1/cfd/simulated/trade/close/all/%s?contractType=0";

    /**
     * The leading slash makes this resolve against the host root, dropping any path segment the
     * base URL has.
     */
    String depositWithdrawPath = "/v1/asset/transfer/depositWithdraw";

    String depositWithdrawByTradeNoPath = "/v1/asset/transfer/depositWithdraw/{tradeNo}";

    String signOutPath = "v1/users/membership/sign-out";

    String depositAddressPath = "v1/asset/accounts/%s/%s/deposit/address";

    String tradeBillsPath = "v1/cfd/trade/bills?page=%s&rows=%s";

    String conversionPath = "v1/asset/accounts/conversion";

    String conversionBillsPath = "v1/asset/accounts/getConversionBill?page=%s&rows=%s";

    String innerTransferPath = "v1/asset/accounts/%s/%s/inner-transfer";

    String transferProfitPath = "v1/cfd/simulated/trade/transferProfit";

    String otcReferPricePath = "v1/asset/biya/otc/getReferPrice";

    String otcUnfinishedOrderPath = "v1/asset/biya/otc/unfinished/order";

    String otcTradePath = "v1/asset/biya/otc/trade";

    String taskFinishRateListPath = "v1/cfd/taskManage/getUserTaskFinishRateList";

    String taskAwardItemsPath = "v1/cfd/taskManage/getAwardItems";

    String userTotalAwardPath = "v1/cfd/taskManage/getUserTotalAward";

    String awardPath = "v1/cfd/taskManage/getAward";

    String allAwardPath = "v1/cfd/taskManage/getAllAward";

    String openScreenAdvertisementPath = "v1/aux/cms/banner-notices/home/getOpenScreenAdvertisementlist";

    String bannersPath = "v1/aux/cms/banner-notices/home/banners";

    String udeskPath = "v1/aux/cms/udesk/all";

    String appVersionPath = "v1/aux/cms/app/versions/2";

    String exchangePath = "v1/asset/accounts/exchange";

    String notExistPositionPath = "v1/cfd/trade/notExistPositionModel/%s";

    String exchangeCurrenciesPath = "v1/asset/accounts/exchange/currencies";

    String simulatedNotExistPositionPath = "v1/cfd/simulated/trade/notExistPositionModel/%s/%s";

    String publicExchangeCurrenciesPath = "v1/asset/public/exchange/currencies";

    String balancesPath = "v1/asset/accounts/balances";

    String exchangeBalancesPath = "v1/asset/accounts/exchange/balances";

    String accountsCountInfoPath = "v1/cfd/app/accountsCountInfo/%s?positionModel=%s";

    String exchangeRatePath = "v1/asset/accounts/exchange/rate";

    String marginTransferPath = "v1/cfd/trade/marginTransfer/%s";

    String publicProfitStatisticsPath = "/v1/cfd/public/profit/statistics/all";

    String openPositionPath = "v1/cfd/trade/%s/open";

    String publicProfitHistoriesPath = "/v1/cfd/public/profit/histories";

    String simulatedOpenPath = "v1/cfd/simulated/trade/%s/open";

    String followingsPath = "/v1/cfd/follow/followings";

    String instrumentsPath = "v1/cfd/public/instruments";

    String followPath = "/v1/cfd/follow";

    String closePath = "v1/cfd/trade/%s/close/%s";

    /**
     * Both placeholders are filled by name, so enableFollow's parameter order does not matter: id
     * "42" and status 1 give "/v1/cfd/follow/enable/1/42".
     */
    String followEnablePath = "/v1/cfd/follow/enable/{status}/{id}";

    String closePartPath = "v1/cfd/trade/%s/closePart/%s";

    String otcAvgPricePath = "/v1/asset/otc/api/common/avgPrice";

    String marketClosePath = "v1/cfd/trade/%s/marketClose/%s";

    String publicOtcAvgPricePath = "v1/asset/public/otc/avgPrice";

    String closeAndOpenReversePath = "v1/cfd/trade/%s/closeAndOpenReverse/%s";

    String otcBuyOrderPath = "/v1/asset/otc/api/buy/order";

    String closeAllPath = "v1/cfd/trade/close/all/%s?contractType=%s";

    String otcOrderDetailPath = "/v1/asset/otc/api/order/detail";

    /**
     * Three %s values go in order as positionType, positionModel and contractType, with page 1 and
     * pageSize 300 fixed between them.
     */
    String positionsPath = "v1/cfd/trade/positions?positionType=%s&page=1&pageSize=300&positionModel=%s&contractType=%s";

    String otcCommonConfigPath = "/v1/asset/otc/api/common/config";

    String cancelPath = "v1/cfd/trade/%s/cancel/%s";

    String publicOtcConfigPath = "/v1/asset/public/otc/config";

    /**
     * posType is fixed to plan and contractType to 0; cancelAllPath instead fixes contractType at
     * 1 and takes posType as its second %s.
     */
    String cancelAllPlanPath = "v1/cfd/trade/cancel/all/%s?contractType=0&posType=plan";

    String otcPaymentPagePath = "/v1/asset/otc/payment/page";

    String tradeAppendMarginPath = "v1/cfd/trade/appendMargin/%s";

    /**
     * The trailing slash is part of the request path.
     */
    String otcCancelCausePath = "/v1/asset/otc/api/buy/cancelCause/";

    String changeStopPricePath = "v1/cfd/trade/%s/changeStopPrice/%s";

    String appealAddPath = "/v1/asset/appeal/add";

    String profitRankRangePath = "v1/cfd/profitRank/public/getProfitRankTimeRange";

    String appealDetailPath = "/v1/asset/appeal/detail";

    String otcUserTokenPath = "v1/asset/otc/user/getToken";

    String appealCancellationPath = "/v1/asset/appeal/cancellation";

    /**
     * Same string as openPositionPath, kept as a separate constant.
     */
    String openContractPath = "v1/cfd/trade/%s/open";

    String otcImAccountTokenPath = "/v1/asset/otc/im/token/account";

    String finishedContractsPath = "v1/cfd/trade/finish?page=1&rows=1000&contractType=1";

    String otcImTokenPath = "/v1/asset/otc/im/token";

    String cancelAllPath = "v1/cfd/trade/cancel/all/%s?contractType=1&posType=%s";

    /**
     * Mixes a {type} Retrofit path placeholder with a fixed query string; getAccountsCountInfo
     * fills {type} and appends its modeType after contractType=0.
     */
    String accountsCountInfoExecutePath = "v1/cfd/app/accountsCountInfo/{type}?positionType=execute&page=1&pageSize=500&positionModel=0&contractType=0";

    String withdrawQuotaPath = "v1/asset/accounts/%s/%s/withdraw/quota";

    String simulatedPositionsPlanPath = "v1/cfd/simulated/trade/positions?page=1&pageSize=500&positionType=plan";
}
