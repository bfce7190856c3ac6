/*
 * Gson reads it from the checked, name and code keys, and Parcelable lets it travel between
 * screens, for example inside CodeParam's list. The parcel constructor reads the three fields in
 * the order writeToParcel writes them, so a new field must go into both at the same position.
 */
package io.lorravan.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One verification an account has or a login asks for: its name ("mobile", "email" or "google"),
 * its code (mobile 98, email 99, google 100) and whether it is already passed.
 */
public class CheckItemBean implements Parcelable {
    @SerializedName("checked")
    private boolean mChecked;
    @SerializedName("name")
    private String mName;
    @SerializedName("code")
    private int mCode;

    public CheckItemBean(boolean checked, String name, int code) {
        this.mChecked = checked;
        this.mName = name;
        this.mCode = code;
    }

    public boolean getMChecked() {
        return mChecked;
    }

    public String getMName() {
        return mName;
    }

    public int getMCode() {
        return mCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as a byte, 1 for true and 0 for false, since Parcel only gained writeBoolean in
        // API 29.
        dest.writeByte(this.mChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.mName);
        dest.writeInt(this.mCode);
    }

    protected CheckItemBean(Parcel in) {
        this.mChecked = in.readByte() != 0;
        this.mName = in.readString();
        this.mCode = in.readInt();
    }

    /**
     * Used by Parcel to rebuild instances, including by CodeParam's createTypedArrayList call.
     */
    public static final Creator<CheckItemBean> CREATOR = new Creator<CheckItemBean>() {
        @Override
        public CheckItemBean createFromParcel(Parcel source) {
            return new CheckItemBean(source);
        }

        @Override
        public CheckItemBean[] newArray(int size) {
            return new CheckItemBean[size];
        }
    };
}
