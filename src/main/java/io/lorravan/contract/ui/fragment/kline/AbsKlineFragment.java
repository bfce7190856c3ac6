/*
 * Shared base for K-line chart fragments that opts each subclass into the event bus and provides
 * two period helpers: one converts a period string to milliseconds, the other picks a date format
 * for labels.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.text.TextUtils;

import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.ui.activity.contract_trade.balance.BalanceView;

/**
 * K线的抽象类
 */

public abstract class AbsKlineFragment<P extends BasePresenter> extends MvpBaseFragment<P> implements BalanceView {

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 周期换算（毫秒）
     */
    protected double intervalToMillis(String period) {
        // Unknown periods fall through the switch and return 0; a null period throws
        // NullPointerException.
        double value = 0;
        switch (period) {
            case "1min":
                value = 60 * 1000;
                break;
            case "5min":
                value = 5 * 60 * 1000;
                break;
            case "15min":
                value = 15 * 60 * 1000;
                break;
            case "1hour":
                value = 60 * 60 * 1000;
                break;
            case "4hour":
                // Products stay within int range, e.g. 4 * 3,600,000 = 14,400,000.
                value = 4 * 60 * 60 * 1000;
                break;
            case "1day":
                value = 24 * 60 * 60 * 1000;
                break;
            case "1week":
                value = 7 * 24 * 60 * 60 * 1000;
                break;

        }
        return value;
    }

    /**
     * 不同的周期时间不同格式
     */
    protected String getDatePattern(String klineWay) {
        // Only "1D" and "1W" drop the time of day; null gives the fuller pattern.
        return TextUtils.equals(klineWay, "1D")
                || TextUtils.equals(klineWay, "1W")
                ? "MM-dd" : "MM-dd HH:mm";
    }

}
