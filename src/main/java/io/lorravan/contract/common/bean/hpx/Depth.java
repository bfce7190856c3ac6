/*
 * Holds amount, id and price as strings and is Parcelable, so the entry can pass through an
 * Android Parcel; no numeric parsing happens here.
 */
package io.lorravan.contract.common.bean.hpx;

import android.os.Parcel;
import android.os.Parcelable;

public class Depth implements Parcelable {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Declared below the accessors, which Java allows; placement does not affect the parcel order,
     * which is fixed by writeToParcel.
     */
    private String id;
    private String price;

    public Depth() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.id);
        dest.writeString(this.price);
    }

    /**
     * Reads amount, id and price in the order writeToParcel wrote them; a change to one side needs
     * the same change to the other.
     */
    protected Depth(Parcel in) {
        this.amount = in.readString();
        this.id = in.readString();
        this.price = in.readString();
    }

    public static final Creator<Depth> CREATOR = new Creator<Depth>() {
        @Override
        public Depth createFromParcel(Parcel source) {
            return new Depth(source);
        }

        @Override
        public Depth[] newArray(int size) {
            return new Depth[size];
        }
    };
}
