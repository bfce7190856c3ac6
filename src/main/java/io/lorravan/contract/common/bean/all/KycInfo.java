/*
 * Holds a user's KYC record: name, credential type and value, level, state, review remark and
 * nation id. It can be parcelled. The parcel order differs from the declaration order: nationId is
 * written second. writeToParcel and the Parcel constructor share that order, and a change to one
 * must be repeated in the other.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取KYC信息
 */

public class KycInfo implements Parcelable {


    private String name;
    /**
     * credentialType, kycLevel, state and nationId are plain ints with no range checks. Unset they
     * read as 0, which this class cannot tell apart from a real 0.
     */
    private int credentialType;
    private String credential;
    private int kycLevel;
    private int state;
    private String reviewRemark;
    private int nationId;

    /**
     * Leaves the Strings null and the ints 0. The fields are filled only through the setters.
     */
    public KycInfo() {
    }


    public String getCredential() {
        return credential;
    }

    public int getCredentialType() {
        return credentialType;
    }

    public int getKycLevel() {
        return kycLevel;
    }

    public String getName() {
        return name;
    }

    public int getNationId() {
        return nationId;
    }

    public String getReviewRemark() {
        return reviewRemark;
    }

    public int getState() {
        return state;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
    }

    public void setKycLevel(int kycLevel) {
        this.kycLevel = kycLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public void setReviewRemark(String reviewRemark) {
        this.reviewRemark = reviewRemark;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: name, nationId, credentialType, credential, kycLevel, state, reviewRemark. The Parcel
     * constructor reads exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.nationId);
        dest.writeInt(this.credentialType);
        dest.writeString(this.credential);
        dest.writeInt(this.kycLevel);
        dest.writeInt(this.state);
        dest.writeString(this.reviewRemark);
    }

    protected KycInfo(Parcel in) {
        this.name = in.readString();
        this.nationId = in.readInt();
        this.credentialType = in.readInt();
        this.credential = in.readString();
        this.kycLevel = in.readInt();
        this.state = in.readInt();
        this.reviewRemark = in.readString();
    }

    public static final Creator<KycInfo> CREATOR = new Creator<KycInfo>() {
        @Override
        public KycInfo createFromParcel(Parcel source) {
            return new KycInfo(source);
        }

        @Override
        public KycInfo[] newArray(int size) {
            return new KycInfo[size];
        }
    };
}
