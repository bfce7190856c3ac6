/*
 * Carries one pay type as both Serializable and Parcelable, so it fits inside OTCConfigBean in
 * either form. The Parcel constructor reads type and then name, the same order writeToParcel
 * writes them. Changing one side without the other would shift the fields.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One pay type the OTC config offers for a legal currency: its numeric type (as in
 * OTCCardInfosBean.getType) and display name.
 */
public class RecordPayType implements Parcelable, Serializable {

    /**
     * Getter-only, so type and name are set only by the Parcel constructor or by reflection.
     */
    private int type;
    private String name;

    public RecordPayType() {
    }

    protected RecordPayType(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordPayType> CREATOR = new Creator<RecordPayType>() {
        @Override
        public RecordPayType createFromParcel(Parcel in) {
            return new RecordPayType(in);
        }

        @Override
        public RecordPayType[] newArray(int size) {
            return new RecordPayType[size];
        }
    };
}
