/*
 * Holds four Long values named high, low, tail and vol, and can travel through a Parcel. Values
 * are boxed, so each one may be absent. Only getTail turns an absent value into 0.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

public class Last24 implements Parcelable {

    /**
     * Parcelled with writeValue/readValue, which keep null through the round trip.
     */
    private Long high;
    private Long low;
    private Long tail;
    private Long vol;

    public Long getHigh() {
        return high;
    }

    public Long getLow() {
        return low;
    }

    /**
     * A null tail returns 0L. The int 0 and the unboxed tail are promoted to long and boxed back.
     * The null check runs first, so a null is never unboxed. getHigh, getLow and getVol can still
     * return null.
     */
    public Long getTail() {
        return tail == null ? 0 : tail;
    }

    public Long getVol() {
        return vol;
    }

    public void setHigh(Long high) {
        this.high = high;
    }

    public void setLow(Long low) {
        this.low = low;
    }

    public void setTail(Long tail) {
        this.tail = tail;
    }

    public void setVol(Long vol) {
        this.vol = vol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.high);
        dest.writeValue(this.low);
        dest.writeValue(this.tail);
        dest.writeValue(this.vol);
    }

    public Last24() {
    }

    protected Last24(Parcel in) {
        this.high = (Long) in.readValue(Long.class.getClassLoader());
        this.low = (Long) in.readValue(Long.class.getClassLoader());
        this.tail = (Long) in.readValue(Long.class.getClassLoader());
        this.vol = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<Last24> CREATOR = new Creator<Last24>() {
        @Override
        public Last24 createFromParcel(Parcel source) {
            return new Last24(source);
        }

        @Override
        public Last24[] newArray(int size) {
            return new Last24[size];
        }
    };
}
