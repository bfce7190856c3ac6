/*
 * Holds an account's profile fields and moves them between Android components as a Parcelable.
 * writeToParcel writes ten fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. getAccountName picks a masked phone or masked email
 * display string by accountType. It builds these from the trimming getters and the StringUtils
 * masking helpers.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

import io.lorravan.contract.common.utlis.StringUtils;

public class AccountInfo implements Parcelable {

    /**
     * inviteCode, invited and invitor are never written to the parcel, so an instance rebuilt from
     * a Parcel has all three null.
     */
    private String inviteCode;
    private Boolean invited;
    private String invitor;
    /**
     * Boxed types let each field stay null when unknown. The parcel code uses writeValue and
     * readValue for them so that null survives the round trip.
     */
    private Integer accountId;
    private String email;
    private String phoneCountry;
    private String phoneNo;
    private Long createTime;
    private String session;
    private Integer accountType;
    private Boolean googleAuthSetted;
    private Boolean emailSetted;
    private Boolean phoneSetted;

    public AccountInfo() {
    }

    public Integer getAccountId() {
        return accountId;
    }

    /**
     * Picks the display form by accountType. Null gives an empty string and 1 gives the masked
     * phone form; any other value, such as 2, falls through to the masked email.
     */
    public String getAccountName() {
        if (accountType == null)
            return "";
        if (accountType == 1)
            return getPhoneString();

        return getEmailString();
    }

    public Integer getAccountType() {
        return accountType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        // Trims surrounding whitespace on each read but leaves the stored value unchanged; null is
        // returned as null.
        return email != null ? email.trim() : email;
    }

    public Boolean getEmailSetted() {
        return emailSetted;
    }

    public String getEmailString() {
        // Goes through getEmail so the masking sees the trimmed value. A null email yields an
        // empty string and never reaches maskEmail.
        if (getEmail() != null) {
            return StringUtils.maskEmail(getEmail());
        } else {
            return "";
        }
    }

    public Boolean getGoogleAuthSetted() {
        return googleAuthSetted;
    }

    public String getHandCodeKeyName() {
        // Builds a key from the account id, so id 42 gives "pc_42". Java string concatenation
        // turns a null id into "pc_null".
        return "pc_" + getAccountId();
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public Boolean getInvited() {
        return invited;
    }

    public String getInvitor() {
        return invitor;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public String getPhoneNo() {
        return phoneNo != null ? phoneNo.trim() : phoneNo;
    }

    public Boolean getPhoneSetted() {
        return phoneSetted;
    }

    public String getPhoneString() {
        // Joins the country code and the masked number. For example, country "86" gives "+86 "
        // followed by whatever maskPhone returns for the trimmed number.
        return "+" + getPhoneCountry() + " " + StringUtils.maskPhone(getPhoneNo());
    }

    public String getSession() {
        return session;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailSetted(Boolean emailSetted) {
        this.emailSetted = emailSetted;
    }

    public void setGoogleAuthSetted(Boolean googleAuthSetted) {
        this.googleAuthSetted = googleAuthSetted;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInvited(Boolean invited) {
        this.invited = invited;
    }

    public void setInvitor(String invitor) {
        this.invitor = invitor;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPhoneSetted(Boolean phoneSetted) {
        this.phoneSetted = phoneSetted;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are placed in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. The protected constructor must read the
        // same fields in the same order, or values land in the wrong fields.
        dest.writeValue(this.accountId);
        dest.writeString(this.email);
        dest.writeString(this.phoneCountry);
        dest.writeString(this.phoneNo);
        dest.writeValue(this.createTime);
        dest.writeString(this.session);
        dest.writeValue(this.accountType);
        dest.writeValue(this.googleAuthSetted);
        dest.writeValue(this.emailSetted);
        dest.writeValue(this.phoneSetted);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Each readValue result is cast to its boxed
     * type, so a null written by writeValue comes back as null.
     */
    protected AccountInfo(Parcel in) {
        this.accountId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.email = in.readString();
        this.phoneCountry = in.readString();
        this.phoneNo = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.session = in.readString();
        this.accountType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.googleAuthSetted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.emailSetted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.phoneSetted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this field. Android calls createFromParcel to rebuild an
     * instance and newArray to allocate arrays of them.
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
