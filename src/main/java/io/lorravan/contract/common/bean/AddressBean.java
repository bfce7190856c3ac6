/*
 * Parcelable holder for a saved address, made of three string fields with getters only. It has no
 * setters, and its only constructor reads from a Parcel.
 */
package io.lorravan.contract.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved withdrawal address of a chain and coin: its server id, the address and the user's
 * remark. Passed back from AddressChooseActivity as the "addressBean" extra.
 */
public class AddressBean implements Parcelable {

    private String id;
    private String address;
    private String remark;

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    protected AddressBean(Parcel in) {
        // Reads id, address and remark in the same order writeToParcel writes them. Changing one
        // order without the other would swap values between fields.
        id = in.readString();
        address = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild AddressBean instances, and arrays
     * of them, from a Parcel.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
