/*
 * Parcelable request model for creating a grid strategy. Every number is boxed, so an unset value
 * stays null in memory and across a Parcel: writeValue records a type marker for null too, and
 * readValue returns null again. The Parcel constructor has to read the fields in exactly the order
 * writeToParcel writes them.
 */
package io.lorravan.contract.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request to create a grid strategy: contract, leverage, direction, spacing type (propertyId), price range,
 * grid count, margin and the optional trigger / take-profit / stop-loss prices (null when not set).
 */
public class GridCreatePolicyBean implements Parcelable {
    private String instrument;
    /**
     * Boxed rather than int, so a leverage that was never set stays distinct from 0; the same
     * holds for each Integer and Double field below.
     */
    private Integer leverage;
    private Integer directionId;
    private Integer propertyId;
    private Double lowestPrice;
    private Double highestPrice;
    private Integer gridNum;
    private Double margin;
    private Double triggerPrice;
    private Double stopProfit;
    private Double stopLoss;

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public Integer getLeverage() {
        return leverage;
    }

    public void setLeverage(Integer leverage) {
        this.leverage = leverage;
    }

    public Integer getDirectionId() {
        return directionId;
    }

    public void setDirectionId(Integer directionId) {
        this.directionId = directionId;
    }

    public Integer getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    public Double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(Double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public Double getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(Double highestPrice) {
        this.highestPrice = highestPrice;
    }

    public Integer getGridNum() {
        return gridNum;
    }

    public void setGridNum(Integer gridNum) {
        this.gridNum = gridNum;
    }

    public Double getMargin() {
        return margin;
    }

    public void setMargin(Double margin) {
        this.margin = margin;
    }

    public Double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(Double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public Double getStopProfit() {
        return stopProfit;
    }

    public void setStopProfit(Double stopProfit) {
        this.stopProfit = stopProfit;
    }

    public Double getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(Double stopLoss) {
        this.stopLoss = stopLoss;
    }

    /**
     * No-argument constructor for building a request through the setters; every field starts out
     * null.
     */
    public GridCreatePolicyBean() {
    }

    protected GridCreatePolicyBean(Parcel in) {
        // instrument is the only field written with writeString. All the others go through
        // readValue with the boxed type's class loader, matching the writeValue calls.
        instrument = in.readString();
        // readValue returns Object and a null passes the cast, so an unset leverage comes back as
        // null.
        leverage = (Integer) in.readValue(Integer.class.getClassLoader());
        directionId = (Integer) in.readValue(Integer.class.getClassLoader());
        propertyId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Order must mirror writeToParcel: after instrument come leverage, directionId,
        // propertyId, lowestPrice, highestPrice, gridNum, margin, triggerPrice, stopProfit,
        // stopLoss. Example: swapping the lowestPrice and highestPrice reads here would rebuild a
        // 90–100 range as lowest 100, highest 90.
        lowestPrice = (Double) in.readValue(Double.class.getClassLoader());
        highestPrice = (Double) in.readValue(Double.class.getClassLoader());
        gridNum = (Integer) in.readValue(Integer.class.getClassLoader());
        margin = (Double) in.readValue(Double.class.getClassLoader());
        triggerPrice = (Double) in.readValue(Double.class.getClassLoader());
        stopProfit = (Double) in.readValue(Double.class.getClassLoader());
        stopLoss = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also handles a null instrument, and readString returns it as null.
        dest.writeString(instrument);
        // writeValue writes a type marker before each value, which is how null and each boxed type
        // are told apart when read back.
        dest.writeValue(leverage);
        dest.writeValue(directionId);
        dest.writeValue(propertyId);
        dest.writeValue(lowestPrice);
        dest.writeValue(highestPrice);
        dest.writeValue(gridNum);
        dest.writeValue(margin);
        dest.writeValue(triggerPrice);
        dest.writeValue(stopProfit);
        dest.writeValue(stopLoss);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the request, and arrays of it,
     * from a Parcel.
     */
    public static final Creator<GridCreatePolicyBean> CREATOR = new Creator<GridCreatePolicyBean>() {
        @Override
        public GridCreatePolicyBean createFromParcel(Parcel in) {
            return new GridCreatePolicyBean(in);
        }

        @Override
        public GridCreatePolicyBean[] newArray(int size) {
            return new GridCreatePolicyBean[size];
        }
    };
}
