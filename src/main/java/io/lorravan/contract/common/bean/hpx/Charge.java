/*
 * Holds desc, fadderess and memoAccount strings and is Parcelable, so it can travel in an Android
 * Parcel. It also offers desc as a list by splitting it on the | character. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package io.lorravan.contract.common.bean.hpx;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class Charge implements Parcelable {
    private String desc;
    private String fadderess;
    private String memoAccount;

    public String getDesc() {
        return desc;
    }

    /**
     * Never returns null: a null or empty desc gives an empty list.
     */
    public ArrayList<String> getDescList() {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(this.getDesc())) {
            return list;
        }
        // The bar is escaped because split takes a regex. "a|b" gives [a, b], "a||b" keeps an
        // empty middle item, and trailing empties are dropped, so "|" alone gives an empty list.
        String[] split = getDesc().split("\\|");
        if (split.length > 0) {
            for (String descS : split) {
                list.add(descS);
            }
        }
        return list;
    }

    public String getFadderess() {
        return fadderess;
    }

    public String getMemoAccount() {
        return memoAccount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFadderess(String fadderess) {
        this.fadderess = fadderess;
    }

    public void setMemoAccount(String memoAccount) {
        this.memoAccount = memoAccount;
    }

    public Charge() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.fadderess);
        dest.writeString(this.memoAccount);
    }

    protected Charge(Parcel in) {
        this.desc = in.readString();
        this.fadderess = in.readString();
        this.memoAccount = in.readString();
    }

    public static final Creator<Charge> CREATOR = new Creator<Charge>() {
        @Override
        public Charge createFromParcel(Parcel source) {
            return new Charge(source);
        }

        @Override
        public Charge[] newArray(int size) {
            return new Charge[size];
        }
    };
}
