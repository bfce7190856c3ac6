/*
 * Pairs an ExchangeTypeInfo with a MarketTicker and derives display text from the two. The right
 * coin code chooses both the currency sign and which ticker price is formatted. Both parts are
 * parcelled as nested Parcelables.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.lorravan.contract.common.utlis.NumberUtils;

public class HomeMarketItem implements Parcelable {

    private ExchangeTypeInfo exchangeTypeInfo;

    private MarketTicker marketTicker;

    public ExchangeTypeInfo getExchangeTypeInfo() {
        return exchangeTypeInfo;
    }

    public void setExchangeTypeInfo(ExchangeTypeInfo exchangeTypeInfo) {
        this.exchangeTypeInfo = exchangeTypeInfo;
    }

    public MarketTicker getMarketTicker() {
        return marketTicker;
    }

    public void setMarketTicker(MarketTicker marketTicker) {
        this.marketTicker = marketTicker;
    }

    public String getCurrentCoinSign() {
        return TextUtils.equals(exchangeTypeInfo.getRightCoinCode().toLowerCase(),"usdt") ? "$ " : "\uffe5 ";
    }

    /**
     * Uses the same test as getCurrentCoinSign, so the sign and the price always agree. USDT pairs
     * format marketTicker.getRightUsdtPrice(); the rest format getRightCnytPrice(). Appending ""
     * turns the result into a String. marketTicker must be non-null.
     */
    public String getCurrentPrice() {
        return TextUtils.equals(exchangeTypeInfo.getRightCoinCode().toLowerCase(),"usdt")
                ? NumberUtils.formatNumber(marketTicker.getRightUsdtPrice())+""
                : NumberUtils.formatNumber(marketTicker.getRightCnytPrice())+"";
    }

    public HomeMarketItem() {
    }

    /**
     * Reads the two nested objects in the order writeToParcel writes them. Each read gets its
     * class's loader so the nested type can be found.
     */
    protected HomeMarketItem(Parcel in) {
        this.exchangeTypeInfo = in.readParcelable(ExchangeTypeInfo.class.getClassLoader());
        this.marketTicker = in.readParcelable(MarketTicker.class.getClassLoader());
    }

    public static final Creator<HomeMarketItem> CREATOR = new Creator<HomeMarketItem>() {
        @Override
        public HomeMarketItem createFromParcel(Parcel source) {
            return new HomeMarketItem(source);
        }

        @Override
        public HomeMarketItem[] newArray(int size) {
            return new HomeMarketItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.exchangeTypeInfo, flags);
        dest.writeParcelable(this.marketTicker, flags);
    }
}
