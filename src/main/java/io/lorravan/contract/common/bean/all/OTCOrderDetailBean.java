/*
 * Describes one order (parties, prices, amounts, timing, state and the counterparty's payment
 * details in the nested PaymentBean) and converts it for a second status scheme. getParamsInMap
 * copies selected fields into a flat key/value map, translating orderState through
 * transToCoinwStatus. transToSaasStatus maps that scheme's codes back. The two tables invert each
 * other for -2 and for 1 through 5, while -1 and 1 both map to 0 and 0 maps back to 1. Every other
 * field is a plain stored value.
 */
package io.lorravan.contract.common.bean.all;

import java.util.HashMap;

public class OTCOrderDetailBean {
    private double adverPrice;
    private String amountTotal;
    private String appName;
    private String appUserId;
    /**
     * Used as the id entry of getParamsInMap, rather than the id field below.
     */
    private String coinwId;
    private String coinwOrderId;
    private long confirmTime;
    private long createdDate;
    private String id;
    /**
     * Sent out as the countdown entry of getParamsInMap.
     */
    private long lastTime;
    private String name;
    private String note;
    private String numType;
    /**
     * number, adverPrice, originalAdverPrice and totalPrice are doubles, so they carry binary
     * floating-point rounding. Only totalPrice feeds getParamsInMap.
     */
    private double number;
    /**
     * A code in this order's own scheme. transToCoinwStatus accepts -2, -1 and 1 through 5.
     */
    private int orderState;
    private String orderType;
    private double originalAdverPrice;
    private String payCoinName;
    private String payType;
    /**
     * Counterparty payment details. getParamsInMap reads the phone from it, so it must be set
     * before that call.
     */
    private PaymentBean paymentMap;
    private String percentageAmount;
    /**
     * The percentage amount, note and rate are strings passed through unparsed.
     */
    private String percentageNote;
    private String percentageRate;
    private String platform;
    private String remarks;
    private double totalPrice;
    private long updatedDate;
    private long userId;
    private String userIdentity;

    public double getAdverPrice() {
        return this.adverPrice;
    }

    public String getAmountTotal() {
        return this.amountTotal;
    }

    public String getAppName() {
        return this.appName;
    }

    /**
     * Turns a null appUserId into an empty string. getParamsInMap reads the field itself and can
     * therefore put null.
     */
    public String getAppUserId() {
        return this.appUserId == null ? "" : this.appUserId;
    }

    public String getCoinwId() {
        return this.coinwId;
    }

    public String getCoinwOrderId() {
        return this.coinwOrderId;
    }

    public long getConfirmTime() {
        return this.confirmTime;
    }

    public long getCreatedDate() {
        return this.createdDate;
    }

    public String getId() {
        return this.id;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public String getNumType() {
        return this.numType;
    }

    public double getNumber() {
        return this.number;
    }

    public int getOrderState() {
        return this.orderState;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public double getOriginalAdverPrice() {
        return this.originalAdverPrice;
    }

    /**
     * Builds a new HashMap on each call, so callers may change it freely. appName fills both
     * oppositeUserID and oppositeUserName. userId, totalPrice and lastTime are boxed to Long,
     * Double and Long. The status entry holds the converted code; for example, orderState 3
     * becomes 5.
     */
    public HashMap<String, Object> getParamsInMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("oppositeUserID", this.appName);
        map.put("oppositeUserName", this.appName);
        map.put("oppositeUserIMID", this.appUserId);
        // Reads the nested class's private field directly, which Java allows inside the enclosing
        // class.
        map.put("oppositePhoneNumber", this.paymentMap.appUserPhone);
        map.put("myUserID", Long.valueOf(this.userId));
        map.put("totalAmount", Double.valueOf(this.totalPrice));
        map.put("countdown", Long.valueOf(this.lastTime));
        // An unknown orderState becomes Integer.MIN_VALUE here rather than raising an error.
        map.put("status", Integer.valueOf(transToCoinwStatus(this.orderState)));
        map.put("id", this.coinwId);
        map.put("payCoinName", this.payCoinName);
        return map;
    }

    public String getPayCoinName() {
        return this.payCoinName;
    }

    public String getPayType() {
        return this.payType;
    }

    public PaymentBean getPaymentMap() {
        return this.paymentMap;
    }

    public String getPercentageAmount() {
        return this.percentageAmount;
    }

    public String getPercentageNote() {
        return this.percentageNote;
    }

    public String getPercentageRate() {
        return this.percentageRate;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public long getUpdatedDate() {
        return this.updatedDate;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserIdentity() {
        return this.userIdentity;
    }

    public void setAdverPrice(double adverPrice) {
        this.adverPrice = adverPrice;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setCoinwId(String coinwId) {
        this.coinwId = coinwId;
    }

    public void setCoinwOrderId(String coinwOrderId) {
        this.coinwOrderId = coinwOrderId;
    }

    public void setConfirmTime(long confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNumType(String numType) {
        this.numType = numType;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOriginalAdverPrice(double originalAdverPrice) {
        this.originalAdverPrice = originalAdverPrice;
    }

    public void setPayCoinName(String payCoinName) {
        this.payCoinName = payCoinName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentMap(PaymentBean paymentMap) {
        this.paymentMap = paymentMap;
    }

    public void setPercentageAmount(String percentageAmount) {
        this.percentageAmount = percentageAmount;
    }

    public void setPercentageNote(String percentageNote) {
        this.percentageNote = percentageNote;
    }

    public void setPercentageRate(String percentageRate) {
        this.percentageRate = percentageRate;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    /**
     * Maps this order's state codes to the other scheme: -2 to 4, -1 and 1 to 0, 2 to 1, 3 to 5, 4
     * to 2, and 5 to 3. Any other input, including 0, returns Integer.MIN_VALUE as a no-match
     * marker.
     */
    private static int transToCoinwStatus(int status) {
        switch (status) {
            case -2:
                return 4;
            case -1:
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 5;
            case 4:
                return 2;
            case 5:
                return 3;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * The reverse table maps 0 to 1, 1 to 2, 2 to 4, 3 to 5, 4 to -2, and 5 to 3, and anything
     * else to Integer.MIN_VALUE. It is static, so a code converts without an instance. For
     * example, transToCoinwStatus(-1) is 0 and transToSaasStatus(0) is 1, so -1 does not come back
     * as itself.
     */
    public static int transToSaasStatus(int status) {
        switch (status) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return -2;
            case 5:
                return 3;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Static nested holder for the counterparty's payment account and bank details. It needs no
     * outer instance, so it can be built on its own and attached with setPaymentMap.
     */
    public static class PaymentBean {
        private String account;
        private String appUserPhone;
        private String bankAdress;
        private String bankCity;
        private String bankName;
        private String bankProvince;
        private String externalAccountId;
        private String iban;
        private String id;
        private String qrcode;
        private String realName;
        private int type;

        public String getAccount() {
            return this.account;
        }

        public String getAppUserPhone() {
            return this.appUserPhone;
        }

        public String getBankAdress() {
            return this.bankAdress;
        }

        public String getBankCity() {
            return this.bankCity;
        }

        public String getBankName() {
            return this.bankName;
        }

        public String getBankProvince() {
            return this.bankProvince;
        }

        public String getExternalAccountId() {
            return this.externalAccountId;
        }

        public String getIban() {
            return this.iban;
        }

        public String getId() {
            return this.id;
        }

        public String getQrcode() {
            return this.qrcode;
        }

        public String getRealName() {
            return this.realName;
        }

        public int getType() {
            return this.type;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAppUserPhone(String appUserPhone) {
            this.appUserPhone = appUserPhone;
        }

        public void setBankAdress(String bankAdress) {
            this.bankAdress = bankAdress;
        }

        public void setBankCity(String bankCity) {
            this.bankCity = bankCity;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankProvince(String bankProvince) {
            this.bankProvince = bankProvince;
        }

        public void setExternalAccountId(String externalAccountId) {
            this.externalAccountId = externalAccountId;
        }

        public void setIban(String iban) {
            this.iban = iban;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
