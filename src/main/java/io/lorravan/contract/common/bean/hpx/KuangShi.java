/*
 * Holds time_used, expired_time, token, request_id and biz_id, and is Parcelable so it can pass
 * through an Android Parcel. writeToParcel and the Parcel constructor use one fixed order, so
 * fields must be added or moved on both sides together.
 */
package io.lorravan.contract.common.bean.hpx;

import android.os.Parcel;
import android.os.Parcelable;

public class KuangShi implements Parcelable {
    /**
     * time_used and expired_time are boxed so they can stay null when unset.
     */
    private Integer time_used;
    private Long expired_time;
    private String token;
    private String request_id;
    private String biz_id;

    public String getBiz_id() {
        return biz_id;
    }

    public Long getExpired_time() {
        return expired_time;
    }

    public String getRequest_id() {
        return request_id;
    }

    public Integer getTime_used() {
        return time_used;
    }

    public String getToken() {
        return token;
    }

    public void setBiz_id(String biz_id) {
        this.biz_id = biz_id;
    }

    public void setExpired_time(Long expired_time) {
        this.expired_time = expired_time;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setTime_used(Integer time_used) {
        this.time_used = time_used;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public KuangShi() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each number, so null Integer and Long values
        // round-trip as null.
        dest.writeValue(this.time_used);
        dest.writeValue(this.expired_time);
        dest.writeString(this.token);
        dest.writeString(this.request_id);
        dest.writeString(this.biz_id);
    }

    protected KuangShi(Parcel in) {
        this.time_used = (Integer) in.readValue(Integer.class.getClassLoader());
        // readValue returns an Object, so each result is cast back to its boxed type.
        this.expired_time = (Long) in.readValue(Long.class.getClassLoader());
        this.token = in.readString();
        this.request_id = in.readString();
        this.biz_id = in.readString();
    }

    /**
     * The Parcelable machinery looks this field up by name to rebuild instances and arrays of
     * them.
     */
    public static final Creator<KuangShi> CREATOR = new Creator<KuangShi>() {
        @Override
        public KuangShi createFromParcel(Parcel source) {
            return new KuangShi(source);
        }

        @Override
        public KuangShi[] newArray(int size) {
            return new KuangShi[size];
        }
    };
}
