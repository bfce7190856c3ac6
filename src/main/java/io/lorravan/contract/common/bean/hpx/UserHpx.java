/*
 * Carries a login result: a token, a secret key, a validate type string and a nested UserInfo
 * profile. Both classes implement Parcelable with the same pattern. writeToParcel emits fields in
 * a fixed order, a protected Parcel constructor reads them back in that order, and CREATOR exposes
 * the constructor to Android. getAccountUserName reads the nested profile and formats the login
 * name through StringUtils masking helpers. The outer object reaches the profile only through
 * getUserInfo.
 */
package io.lorravan.contract.common.bean.hpx;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.lorravan.contract.common.utlis.StringUtils;

/**
 * 登录
 */

public class UserHpx implements Parcelable {
    private String token;
    private String secretKey;
    /**
     * Can be null. It is serialized with writeParcelable, which records the null so readParcelable
     * returns null again.
     */
    private UserInfo userInfo;
    private String validateType;

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getValidateType() {
        return validateType;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setValidateType(String validateType) {
        this.validateType = validateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four values; the constructor below must read them in exactly this order, or later
        // fields pick up the wrong data.
        dest.writeString(this.token);
        dest.writeString(this.secretKey);
        // writeParcelable writes the class name and then calls UserInfo.writeToParcel, passing the
        // same flags through.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.validateType);
    }

    public UserHpx() {
    }

    /**
     * Called only through CREATOR. Reads must mirror the writes in writeToParcel one to one.
     */
    protected UserHpx(Parcel in) {
        this.token = in.readString();
        this.secretKey = in.readString();
        // UserInfo's own class loader is passed so the nested CREATOR can be found when the
        // profile is rebuilt.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.validateType = in.readString();
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<UserHpx> CREATOR = new Parcelable.Creator<UserHpx>() {
        @Override
        public UserHpx createFromParcel(Parcel source) {
            return new UserHpx(source);
        }

        @Override
        public UserHpx[] newArray(int size) {
            return new UserHpx[size];
        }
    };

    /**
     * A flat profile record of login, contact, identity and status fields. Boxed Integer fields
     * may be null. The long, boolean and int fields cannot be null and default to 0 or false when
     * never set. It is parceled in its own fixed field order, which differs from declaration order
     * for the last two strings.
     */
    public static class UserInfo implements Parcelable {
        /**
         * Integer fields are boxed so an absent value stays null. They are parceled with
         * writeValue and readValue, which handle null.
         */
        private Integer c2cAuth;
        private String fareacode;
        private String femail;
        private Integer fdeallock;
        private String fgoogleauthenticator;
        /**
         * A primitive, so it defaults to false when never set, and it is parceled as a single
         * byte.
         */
        private boolean fgooglebind;
        private String fgoogleurl;
        private boolean fhasrealvalidate;
        /**
         * A primitive long, so it reads 0 when never set; the same holds for the other long
         * fields.
         */
        private long fhasrealvalidatetime;
        private Integer fid;
        private Integer fidentitylevel;
        private String fidentityno;
        private Integer fidentitytype;
        private Integer finvalidateintrocount;
        private Integer fiscny;
        private Integer fiscoin;
        private Integer fisico1;
        private Integer fisico2;
        private boolean fismailbind;
        private boolean fistelephonebind;
        private long flastlogintime;
        private Integer fleverlock;
        private String floginname;
        private String fnickname;
        private Integer frealischeck;
        private String frealname;
        private long fregistertime;
        private Integer fstatus;
        private String ftelephone;
        private long fupdatetime;
        private String hasTreadPassword;
        private String ip;
        private Integer level;
        private Integer paypasswdinterval;
        private String recommendcode;
        private Integer recommendtype;
        private boolean repeatLogin;
        /**
         * An int, unlike the other numeric fields, so it is 0 rather than null when absent, and it
         * is written with writeInt.
         */
        private int score;
        private Integer version;

        public Integer getC2cAuth() {
            return c2cAuth;
        }

        public String getFareacode() {
            return fareacode;
        }

        public Integer getFdeallock() {
            return fdeallock;
        }

        public String getFemail() {
            return femail;
        }

        public String getFgoogleauthenticator() {
            return fgoogleauthenticator;
        }

        public String getFgoogleurl() {
            return fgoogleurl;
        }

        public long getFhasrealvalidatetime() {
            return fhasrealvalidatetime;
        }

        public Integer getFid() {
            return fid;
        }

        public Integer getFidentitylevel() {
            return fidentitylevel;
        }

        public String getFidentityno() {
            return fidentityno;
        }

        public Integer getFidentitytype() {
            return fidentitytype;
        }

        public Integer getFinvalidateintrocount() {
            return finvalidateintrocount;
        }

        public Integer getFiscny() {
            return fiscny;
        }

        public Integer getFiscoin() {
            return fiscoin;
        }

        public Integer getFisico1() {
            return fisico1;
        }

        public Integer getFisico2() {
            return fisico2;
        }

        public long getFlastlogintime() {
            return flastlogintime;
        }

        public Integer getFleverlock() {
            return fleverlock;
        }

        public String getFloginname() {
            return floginname;
        }

        public String getFnickname() {
            return fnickname;
        }

        public Integer getFrealischeck() {
            return frealischeck;
        }

        public String getFrealname() {
            return frealname;
        }

        public long getFregistertime() {
            return fregistertime;
        }

        public Integer getFstatus() {
            return fstatus;
        }

        public String getFtelephone() {
            return ftelephone;
        }

        public long getFupdatetime() {
            return fupdatetime;
        }

        public String getHasTreadPassword() {
            return hasTreadPassword;
        }

        public String getIp() {
            return ip;
        }

        public Integer getLevel() {
            return level;
        }

        public Integer getPaypasswdinterval() {
            return paypasswdinterval;
        }

        public String getRecommendcode() {
            return recommendcode;
        }

        public Integer getRecommendtype() {
            return recommendtype;
        }

        public int getScore() {
            return score;
        }

        public Integer getVersion() {
            return version;
        }

        public boolean isFgooglebind() {
            return fgooglebind;
        }

        public boolean isFhasrealvalidate() {
            return fhasrealvalidate;
        }

        public boolean isFismailbind() {
            return fismailbind;
        }

        public boolean isFistelephonebind() {
            return fistelephonebind;
        }

        public boolean isRepeatLogin() {
            return repeatLogin;
        }

        /**
         * Setters store the given reference or value directly, with no checks, so a null Integer
         * or String is kept as is.
         */
        public void setC2cAuth(Integer c2cAuth) {
            this.c2cAuth = c2cAuth;
        }

        public void setFareacode(String fareacode) {
            this.fareacode = fareacode;
        }

        public void setFdeallock(Integer fdeallock) {
            this.fdeallock = fdeallock;
        }

        public void setFemail(String femail) {
            this.femail = femail;
        }

        public void setFgoogleauthenticator(String fgoogleauthenticator) {
            this.fgoogleauthenticator = fgoogleauthenticator;
        }

        public void setFgooglebind(boolean fgooglebind) {
            this.fgooglebind = fgooglebind;
        }

        public void setFgoogleurl(String fgoogleurl) {
            this.fgoogleurl = fgoogleurl;
        }

        public void setFhasrealvalidate(boolean fhasrealvalidate) {
            this.fhasrealvalidate = fhasrealvalidate;
        }

        public void setFhasrealvalidatetime(long fhasrealvalidatetime) {
            this.fhasrealvalidatetime = fhasrealvalidatetime;
        }

        public void setFid(Integer fid) {
            this.fid = fid;
        }

        public void setFidentitylevel(Integer fidentitylevel) {
            this.fidentitylevel = fidentitylevel;
        }

        public void setFidentityno(String fidentityno) {
            this.fidentityno = fidentityno;
        }

        public void setFidentitytype(Integer fidentitytype) {
            this.fidentitytype = fidentitytype;
        }

        public void setFinvalidateintrocount(Integer finvalidateintrocount) {
            this.finvalidateintrocount = finvalidateintrocount;
        }

        public void setFiscny(Integer fiscny) {
            this.fiscny = fiscny;
        }

        public void setFiscoin(Integer fiscoin) {
            this.fiscoin = fiscoin;
        }

        public void setFisico1(Integer fisico1) {
            this.fisico1 = fisico1;
        }

        public void setFisico2(Integer fisico2) {
            this.fisico2 = fisico2;
        }

        public void setFismailbind(boolean fismailbind) {
            this.fismailbind = fismailbind;
        }

        public void setFistelephonebind(boolean fistelephonebind) {
            this.fistelephonebind = fistelephonebind;
        }

        public void setFlastlogintime(long flastlogintime) {
            this.flastlogintime = flastlogintime;
        }

        public void setFleverlock(Integer fleverlock) {
            this.fleverlock = fleverlock;
        }

        public void setFloginname(String floginname) {
            this.floginname = floginname;
        }

        public void setFnickname(String fnickname) {
            this.fnickname = fnickname;
        }

        public void setFrealischeck(Integer frealischeck) {
            this.frealischeck = frealischeck;
        }

        public void setFrealname(String frealname) {
            this.frealname = frealname;
        }

        public void setFregistertime(long fregistertime) {
            this.fregistertime = fregistertime;
        }

        public void setFstatus(Integer fstatus) {
            this.fstatus = fstatus;
        }

        public void setFtelephone(String ftelephone) {
            this.ftelephone = ftelephone;
        }

        public void setFupdatetime(long fupdatetime) {
            this.fupdatetime = fupdatetime;
        }

        public void setHasTreadPassword(String hasTreadPassword) {
            this.hasTreadPassword = hasTreadPassword;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setPaypasswdinterval(Integer paypasswdinterval) {
            this.paypasswdinterval = paypasswdinterval;
        }

        public void setRecommendcode(String recommendcode) {
            this.recommendcode = recommendcode;
        }

        public void setRecommendtype(Integer recommendtype) {
            this.recommendtype = recommendtype;
        }

        public void setRepeatLogin(boolean repeatLogin) {
            this.repeatLogin = repeatLogin;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue writes a type tag before each Integer, so null round-trips. The matching
            // reads cast the result back to Integer.
            dest.writeValue(this.c2cAuth);
            dest.writeString(this.fareacode);
            dest.writeString(this.femail);
            dest.writeValue(this.fdeallock);
            // Booleans are written as one byte each, 1 or 0, in the same relative position the
            // constructor reads them.
            dest.writeByte(this.fgooglebind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.fhasrealvalidate ? (byte) 1 : (byte) 0);
            // Longs and the int score are written raw because primitives cannot be null.
            dest.writeLong(this.fhasrealvalidatetime);
            dest.writeValue(this.fid);
            dest.writeValue(this.fidentitylevel);
            dest.writeString(this.fidentityno);
            dest.writeValue(this.fidentitytype);
            dest.writeValue(this.finvalidateintrocount);
            dest.writeValue(this.fiscny);
            dest.writeValue(this.fiscoin);
            dest.writeValue(this.fisico1);
            dest.writeValue(this.fisico2);
            dest.writeByte(this.fismailbind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.fistelephonebind ? (byte) 1 : (byte) 0);
            dest.writeLong(this.flastlogintime);
            dest.writeValue(this.fleverlock);
            dest.writeString(this.floginname);
            dest.writeString(this.fnickname);
            dest.writeValue(this.frealischeck);
            dest.writeString(this.frealname);
            dest.writeLong(this.fregistertime);
            dest.writeValue(this.fstatus);
            dest.writeString(this.ftelephone);
            dest.writeLong(this.fupdatetime);
            dest.writeString(this.hasTreadPassword);
            dest.writeString(this.ip);
            dest.writeValue(this.level);
            dest.writeValue(this.paypasswdinterval);
            dest.writeString(this.recommendcode);
            dest.writeValue(this.recommendtype);
            dest.writeByte(this.repeatLogin ? (byte) 1 : (byte) 0);
            // Written with writeInt and read with readInt, matching its primitive int type.
            dest.writeInt(this.score);
            dest.writeValue(this.version);
            // These two strings come last, after version, and not in declaration order. The
            // constructor also reads them last, so they must keep this place together.
            dest.writeString(this.fgoogleauthenticator);
            dest.writeString(this.fgoogleurl);
        }

        public UserInfo() {
        }

        /**
         * Mirrors writeToParcel exactly. If the sequence drifts, a readValue cast can meet a
         * non-Integer and throw ClassCastException.
         */
        protected UserInfo(Parcel in) {
            // Returns null when null was written, otherwise an Integer, so the cast is valid for
            // either case.
            this.c2cAuth = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fareacode = in.readString();
            this.femail = in.readString();
            this.fdeallock = (Integer) in.readValue(Integer.class.getClassLoader());
            // Any nonzero byte reads as true, matching the 1 or 0 written for booleans.
            this.fgooglebind = in.readByte() != 0;
            this.fhasrealvalidate = in.readByte() != 0;
            this.fhasrealvalidatetime = in.readLong();
            this.fid = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fidentitylevel = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fidentityno = in.readString();
            this.fidentitytype = (Integer) in.readValue(Integer.class.getClassLoader());
            this.finvalidateintrocount = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fiscny = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fiscoin = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fisico1 = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fisico2 = (Integer) in.readValue(Integer.class.getClassLoader());
            this.fismailbind = in.readByte() != 0;
            this.fistelephonebind = in.readByte() != 0;
            this.flastlogintime = in.readLong();
            this.fleverlock = (Integer) in.readValue(Integer.class.getClassLoader());
            this.floginname = in.readString();
            this.fnickname = in.readString();
            this.frealischeck = (Integer) in.readValue(Integer.class.getClassLoader());
            this.frealname = in.readString();
            this.fregistertime = in.readLong();
            this.fstatus = (Integer) in.readValue(Integer.class.getClassLoader());
            this.ftelephone = in.readString();
            this.fupdatetime = in.readLong();
            this.hasTreadPassword = in.readString();
            this.ip = in.readString();
            this.level = (Integer) in.readValue(Integer.class.getClassLoader());
            this.paypasswdinterval = (Integer) in.readValue(Integer.class.getClassLoader());
            this.recommendcode = in.readString();
            this.recommendtype = (Integer) in.readValue(Integer.class.getClassLoader());
            this.repeatLogin = in.readByte() != 0;
            this.score = in.readInt();
            this.version = (Integer) in.readValue(Integer.class.getClassLoader());
            // Read last to match the final two writeString calls in writeToParcel.
            this.fgoogleauthenticator = in.readString();
            this.fgoogleurl = in.readString();
        }

        /**
         * Rebuilds the nested profile; the outer readParcelable reaches it through UserInfo's
         * class loader.
         */
        public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }
    /**
     * Builds the account name shown for the user. It returns an empty string when the login name is
     * null or empty. Otherwise it shows the masked login name. userInfo must be
     * non-null here, or a NullPointerException follows.
     */
    public String getAccountUserName()
    {
        // TextUtils.isEmpty is true for both null and "", so the contains check below never runs
        // on a null login name.
        if (TextUtils.isEmpty(getUserInfo().getFloginname()))
        {
            // Any other login name is handled below. A name containing "@" is masked as an email;
            // every other name is prefixed with the area code and a space, then masked as a phone
            // number.
            return "";
        }

        //邮箱
        if (getUserInfo().getFloginname().contains("@"))
        {
            // Only the presence of "@" selects this branch; the string is not otherwise checked to
            // be an email.
            return StringUtils.maskEmail(getUserInfo().getFloginname());
        }
        else
        {
            //手机号
            return getUserInfo().getFareacode() + " " + StringUtils.maskPhone(getUserInfo().getFloginname());
        }
    }
}
