/*
 * Holds one market ticker row (prices, range, volume and exchange details) as a mutable bean that
 * Android can pass between components through a Parcel. Getters and setters only store and return
 * fields. writeToParcel flattens every field in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Adding, removing or
 * reordering a field therefore means editing both methods together, or every later field is read
 * from the wrong position.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketTicker implements Parcelable {
    private boolean belongarea;
    private double buy;
    private double earlier;
    private String exchangeCode;
    /**
     * Boxed so it can be null, which is why it is parceled with writeValue rather than as a
     * primitive int.
     */
    private Integer exchangeId;
    private String exchangeName;
    private String exchangeType;
    private double high;
    private double kai;
    private double last;
    private String leftCoinLogo;
    private double low;
    private String pricePlace;
    private double rightCnytPrice;
    private String rightCoinLogo;
    private double rightUsdtPrice;
    private double rose;
    private boolean selfExchange;
    private double sell;
    private double vol;

    /**
     * Leaves doubles at 0, booleans false and reference fields null until setters fill them.
     */
    public MarketTicker() {
    }

    public double getBuy() {
        return buy;
    }

    public double getEarlier() {
        return earlier;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public Integer getExchangeId() {
        return exchangeId;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public double getHigh() {
        return high;
    }

    public double getKai() {
        return kai;
    }

    public double getLast() {
        return last;
    }

    public String getLeftCoinLogo() {
        return leftCoinLogo;
    }

    public double getLow() {
        return low;
    }

    public String getPricePlace() {
        return pricePlace;
    }

    public double getRightCnytPrice() {
        return rightCnytPrice;
    }

    public String getRightCoinLogo() {
        return rightCoinLogo;
    }

    public double getRightUsdtPrice() {
        return rightUsdtPrice;
    }

    public double getRose() {
        return rose;
    }

    public double getSell() {
        return sell;
    }

    public double getVol() {
        return vol;
    }

    public boolean isBelongarea() {
        return belongarea;
    }

    public boolean isSelfExchange() {
        return selfExchange;
    }

    public void setBelongarea(boolean belongarea) {
        this.belongarea = belongarea;
    }

    public void setBuy(double buy) {
        this.buy = buy;
    }

    public void setEarlier(double earlier) {
        this.earlier = earlier;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setExchangeId(Integer exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setKai(double kai) {
        this.kai = kai;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public void setLeftCoinLogo(String leftCoinLogo) {
        this.leftCoinLogo = leftCoinLogo;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setPricePlace(String pricePlace) {
        this.pricePlace = pricePlace;
    }

    public void setRightCnytPrice(double rightCnytPrice) {
        this.rightCnytPrice = rightCnytPrice;
    }

    public void setRightCoinLogo(String rightCoinLogo) {
        this.rightCoinLogo = rightCoinLogo;
    }

    public void setRightUsdtPrice(double rightUsdtPrice) {
        this.rightUsdtPrice = rightUsdtPrice;
    }

    public void setRose(double rose) {
        this.rose = rose;
    }

    public void setSelfExchange(boolean selfExchange) {
        this.selfExchange = selfExchange;
    }

    public void setSell(double sell) {
        this.sell = sell;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the parcel carries no special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty fields in declaration order, and that order is the wire format, so it must
     * match MarketTicker(Parcel) exactly. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte, 1 for true and 0 for false, and read back with the
        // same convention.
        dest.writeByte(this.belongarea ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.buy);
        dest.writeDouble(this.earlier);
        dest.writeString(this.exchangeCode);
        // writeValue writes a type tag before the value, so a null exchangeId travels as null
        // instead of failing on unboxing.
        dest.writeValue(this.exchangeId);
        dest.writeString(this.exchangeName);
        dest.writeString(this.exchangeType);
        dest.writeDouble(this.high);
        dest.writeDouble(this.kai);
        dest.writeDouble(this.last);
        dest.writeString(this.leftCoinLogo);
        dest.writeDouble(this.low);
        dest.writeString(this.pricePlace);
        dest.writeDouble(this.rightCnytPrice);
        dest.writeString(this.rightCoinLogo);
        dest.writeDouble(this.rightUsdtPrice);
        dest.writeDouble(this.rose);
        dest.writeByte(this.selfExchange ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.sell);
        dest.writeDouble(this.vol);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reading one out of turn shifts
     * every later read. For example, swapping buy and earlier would silently exchange their
     * values, since both are doubles and no error is raised.
     */
    protected MarketTicker(Parcel in) {
        // Any nonzero byte counts as true, matching the 1/0 encoding on the write side.
        this.belongarea = in.readByte() != 0;
        this.buy = in.readDouble();
        this.earlier = in.readDouble();
        this.exchangeCode = in.readString();
        // readValue returns Object, hence the cast. Integer's class loader lets the tagged value
        // resolve, and a written null reads back as null.
        this.exchangeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.exchangeName = in.readString();
        this.exchangeType = in.readString();
        this.high = in.readDouble();
        this.kai = in.readDouble();
        this.last = in.readDouble();
        this.leftCoinLogo = in.readString();
        this.low = in.readDouble();
        this.pricePlace = in.readString();
        this.rightCnytPrice = in.readDouble();
        this.rightCoinLogo = in.readString();
        this.rightUsdtPrice = in.readDouble();
        this.rose = in.readDouble();
        this.selfExchange = in.readByte() != 0;
        this.sell = in.readDouble();
        this.vol = in.readDouble();
    }

    /**
     * The Android framework looks this factory up by the name CREATOR to unparcel instances.
     * createFromParcel delegates to the protected constructor above.
     */
    public static final Creator<MarketTicker> CREATOR = new Creator<MarketTicker>() {
        @Override
        public MarketTicker createFromParcel(Parcel source) {
            return new MarketTicker(source);
        }

        // Allocates an array of nulls of the requested size for the framework to fill.
        @Override
        public MarketTicker[] newArray(int size) {
            return new MarketTicker[size];
        }
    };
}
