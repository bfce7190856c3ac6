/*
 * Describes one market entry with identifying strings (mnem, display, contr), settlement and
 * expiry dates kept as Strings, a state and maker/taker fees. It can be parcelled: the five
 * Strings come first, then the three boxed numbers. The Parcel constructor reads them back in that
 * same order and casts each one.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取市场列表
 */
@SuppressWarnings("unused")
public class Market implements Parcelable {
    private String mnem;
    private String display;
    private String contr;
    private String settlDate;
    private String expiryDate;
    /**
     * state, makerFee and takerFee are boxed, so null can mean "not supplied". writeValue keeps
     * that null through a Parcel, where writeInt or writeDouble could not.
     */
    private Integer state;
    private Double makerFee;
    private Double takerFee;

    public String getContr() {
        return contr;
    }

    public String getDisplay() {
        return display;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Double getMakerFee() {
        return makerFee;
    }

    public String getMnem() {
        return mnem;
    }

    public String getSettlDate() {
        return settlDate;
    }

    public Integer getState() {
        return state;
    }

    public Double getTakerFee() {
        return takerFee;
    }

    public void setContr(String contr) {
        this.contr = contr;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setMakerFee(Double makerFee) {
        this.makerFee = makerFee;
    }

    public void setMnem(String mnem) {
        this.mnem = mnem;
    }

    public void setSettlDate(String settlDate) {
        this.settlDate = settlDate;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTakerFee(Double takerFee) {
        this.takerFee = takerFee;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five Strings first, then the three boxed numbers. The Parcel constructor reads in
     * the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mnem);
        dest.writeString(this.display);
        dest.writeString(this.contr);
        dest.writeString(this.settlDate);
        dest.writeString(this.expiryDate);
        dest.writeValue(this.state);
        dest.writeValue(this.makerFee);
        dest.writeValue(this.takerFee);
    }

    public Market() {
    }

    /**
     * readValue returns Object, so each number is cast back to Integer or Double. If the write and
     * read order drifted apart, these casts would hit values of the wrong type.
     */
    protected Market(Parcel in) {
        this.mnem = in.readString();
        this.display = in.readString();
        this.contr = in.readString();
        this.settlDate = in.readString();
        this.expiryDate = in.readString();
        this.state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.makerFee = (Double) in.readValue(Double.class.getClassLoader());
        this.takerFee = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Market> CREATOR = new Creator<Market>() {
        @Override
        public Market createFromParcel(Parcel source) {
            return new Market(source);
        }

        @Override
        public Market[] newArray(int size) {
            return new Market[size];
        }
    };
}
