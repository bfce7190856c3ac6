package io.lorravan.contract.api;

/**
 * String constants shared across features. The typeCode values are sent and compared as strings,
 * not ints.
 */
public class CoinConstants {
    /**
     * Used as a storage key, so renaming it loses access to anything already saved under the old
     * value.
     */
    public static final String coinAllKey = "COIN_ALL";
    /**
     * Also a persisted storage key; keep the value stable.
     */
    public static final String userInfoKey = "HPX_USERINFO";

    /**
     * @param typeCode0 充值
     */
    public static final String typeCode0 = "0";
    /**
     * @param typeCode1 提现
     */
    public static final String typeCode1 = "1";
    /**
     * @param typeCode2 领取
     */
    public static final String typeCode2 = "2";
    /**
     * @param typeCode3 返佣
     */
    public static final String typeCode3 = "3";
    /**
     * @param typeCode4 币币->合约
     */
    public static final String typeCode4 = "4";
    /**
     * @param typeCode5 合约->币币
     */
    public static final String typeCode5 = "5";
    /**
     * @param typeCode6 邀请注册
     */
    public static final String typeCode6 = "6";
    /**
     * @param typeCode7 法币充值
     */
    public static final String typeCode7 = "7";
    /**
     * @param typeCode8 法币提现
     */
    public static final String typeCode8 = "8";
    /**
     * @param typeCode9 抵用金自动充入合约
     */
    public static final String typeCode9 = "9";
    /**
     * @param typeCode10 freeze
     */
    public static final String typeCode10 = "10";
    /**
     * @param typeCode11 otc 划转
     */
    public static final String typeCode11 = "11";
    /**
     * @param typeCode12 otc 确认
     */
    public static final String typeCode12 = "12";
    /**
     * @param typeCode17 币币->otc
     */
    public static final String typeCode17 = "17";
    /**
     * @param typeCode18 otc->币币
     */
    public static final String typeCode18 = "18";

    /**
     * A storage key for the coins configuration; changing it orphans data that is already saved.
     */
    public static final String coinsConfigKey = "lorravan_coins_config";
}
