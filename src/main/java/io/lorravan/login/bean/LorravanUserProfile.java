/*
 * Holds a user profile of identity and contact strings, a nested settings object, a list of KYC
 * records and three lists of check items, as a Parcelable that Android can pass between
 * components. The outer class and its nested SettingsBean, ProfessionGradeSettingsDtoBean and
 * KycBean each write their fields in one fixed sequence in writeToParcel and read that same
 * sequence back, either in the protected Parcel constructor that CREATOR calls or in
 * readFromParcel on an existing instance. Nested objects go inside the parent's parcel: settings
 * by writeParcelable, the lists by writeTypedList. Getters and setters only return and assign
 * fields.
 */
package io.lorravan.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LorravanUserProfile implements Parcelable {

    private int areaCode;
    private String email;
    private String mobile;
    private String nickname;
    private String realName;
    private String realNameSrc;
    private SettingsBean settings;
    private String uid;
    private int userId;
    /**
     * The three CheckItemBean lists share one element type and one CREATOR, so in a parcel they
     * are told apart only by position: c2cCheckItems, then kyc, then withdrawCheckItems, then
     * checkItems.
     */
    private List<CheckItemBean> c2cCheckItems;
    private List<KycBean> kyc;
    private List<CheckItemBean> withdrawCheckItems;
    private List<CheckItemBean> checkItems;
    /**
     * hasAssetPwd is public with no getter or setter, so callers read and assign it directly; it
     * is the last value in the parcel.
     */
    public int hasAssetPwd;
    private String isFrozen;
    private String isPartner;

    /**
     * Leaves every reference field null and every int 0 until setters or readFromParcel fill them.
     */
    public LorravanUserProfile() {
    }
    public int getAreaCode() {
        return areaCode;
    }

    public List<CheckItemBean> getC2cCheckItems() {
        return c2cCheckItems;
    }

    public List<CheckItemBean> getCheckItems() {
        return checkItems;
    }

    public String getEmail() {
        return email;
    }

    public String getIsFrozen() {
        return isFrozen;
    }

    public String getIsPartner() {
        return isPartner;
    }

    public List<KycBean> getKyc() {
        return kyc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealNameSrc() {
        return realNameSrc;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public String getUid() {
        return uid;
    }

    public int getUserId() {
        return userId;
    }

    public List<CheckItemBean> getWithdrawCheckItems() {
        return withdrawCheckItems;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setC2cCheckItems(List<CheckItemBean> c2cCheckItems) {
        this.c2cCheckItems = c2cCheckItems;
    }

    public void setCheckItems(List<CheckItemBean> checkItems) {
        this.checkItems = checkItems;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsFrozen(String isFrozen) {
        this.isFrozen = isFrozen;
    }

    public void setIsPartner(String isPartner) {
        this.isPartner = isPartner;
    }

    public void setKyc(List<KycBean> kyc) {
        this.kyc = kyc;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNameSrc(String realNameSrc) {
        this.realNameSrc = realNameSrc;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWithdrawCheckItems(List<CheckItemBean> withdrawCheckItems) {
        this.withdrawCheckItems = withdrawCheckItems;
    }

    /**
     * Refills this existing instance from a parcel, reading exactly the sequence writeToParcel
     * produces and mirroring the protected Parcel constructor line for line. A field added,
     * removed or reordered must change all three methods together, or every later value is read
     * from the wrong place, for example a string read where userId's int was written.
     */
    public void readFromParcel(Parcel source) {
        this.areaCode = source.readInt();
        this.email = source.readString();
        this.mobile = source.readString();
        this.nickname = source.readString();
        this.realName = source.readString();
        this.realNameSrc = source.readString();
        // readParcelable first reads the class name writeParcelable stored and resolves it with
        // this loader; a null settings written out comes back as null, so settings may be null
        // after reading.
        this.settings = source.readParcelable(SettingsBean.class.getClassLoader());
        this.uid = source.readString();
        this.userId = source.readInt();
        // createTypedArrayList reads the count written by writeTypedList and builds each element
        // through the given CREATOR. A list of two items written as count 2 plus two items comes
        // back as a new ArrayList of two; a null list, written as count -1, comes back null.
        this.c2cCheckItems = source.createTypedArrayList(CheckItemBean.CREATOR);
        this.kyc = source.createTypedArrayList(KycBean.CREATOR);
        this.withdrawCheckItems = source.createTypedArrayList(CheckItemBean.CREATOR);
        this.checkItems = source.createTypedArrayList(CheckItemBean.CREATOR);
        // Read last because writeToParcel writes it last.
        this.hasAssetPwd = source.readInt();
    }


    /**
     * Settings nested inside the profile's parcel through writeParcelable. Its own wire format is
     * the sequence in its writeToParcel, which its Parcel constructor and readFromParcel repeat.
     */
    public static class SettingsBean implements Parcelable {

        private int actual;
        private double crossedCloseRate;
        private boolean enableAlipayAuthFlag;
        private boolean enableBankCardFlag;
        private boolean enableEmailAuth;
        private boolean enableGoogleAuth;
        private boolean enableLoginAuth;
        private boolean enableMobileAuth;
        private boolean enableTradeAuth;
        private boolean enableWechatPayAuthFlag;
        private boolean enableWithdrawLimit;
        private int fake;
        private boolean isGoogleBind;
        private int isProfession;
        private int leverage;
        private String loginPwdStrength;
        private int noCash;
        private ProfessionGradeSettingsDtoBean professionGradeSettingsDto;
        private double stopProfitRate;
        private String tradePwdInput;
        private String tradePwdStrength;
        private int swap;
        private double swapStopLossRate;
        private double swapStopProfitRate;
        private int swapLeverage;

        public SettingsBean() {
        }

        public int getActual() {
            return actual;
        }

        public double getCrossedCloseRate() {
            return crossedCloseRate;
        }

        public int getFake() {
            return fake;
        }

        public int getIsProfession() {
            return isProfession;
        }

        public int getLeverage() {
            return leverage;
        }

        public String getLoginPwdStrength() {
            return loginPwdStrength;
        }

        public int getNoCash() {
            return noCash;
        }

        public ProfessionGradeSettingsDtoBean getProfessionGradeSettingsDto() {
            return professionGradeSettingsDto;
        }

        public double getStopProfitRate() {
            return stopProfitRate;
        }

        public int getSwap() {
            return swap;
        }

        public int getSwapLeverage() {
            return swapLeverage;
        }

        public double getSwapStopLossRate() {
            return swapStopLossRate;
        }

        public double getSwapStopProfitRate() {
            return swapStopProfitRate;
        }

        public String getTradePwdInput() {
            return tradePwdInput;
        }

        public String getTradePwdStrength() {
            return tradePwdStrength;
        }

        public boolean isEnableAlipayAuthFlag() {
            return enableAlipayAuthFlag;
        }

        public boolean isEnableBankCardFlag() {
            return enableBankCardFlag;
        }

        public boolean isEnableEmailAuth() {
            return enableEmailAuth;
        }

        public boolean isEnableGoogleAuth() {
            return enableGoogleAuth;
        }

        public boolean isEnableLoginAuth() {
            return enableLoginAuth;
        }

        public boolean isEnableMobileAuth() {
            return enableMobileAuth;
        }

        public boolean isEnableTradeAuth() {
            return enableTradeAuth;
        }

        public boolean isEnableWechatPayAuthFlag() {
            return enableWechatPayAuthFlag;
        }

        public boolean isEnableWithdrawLimit() {
            return enableWithdrawLimit;
        }

        public boolean isIsGoogleBind() {
            return isGoogleBind;
        }

        public void setActual(int actual) {
            this.actual = actual;
        }

        public void setCrossedCloseRate(double crossedCloseRate) {
            this.crossedCloseRate = crossedCloseRate;
        }

        public void setEnableAlipayAuthFlag(boolean enableAlipayAuthFlag) {
            this.enableAlipayAuthFlag = enableAlipayAuthFlag;
        }

        public void setEnableBankCardFlag(boolean enableBankCardFlag) {
            this.enableBankCardFlag = enableBankCardFlag;
        }

        public void setEnableEmailAuth(boolean enableEmailAuth) {
            this.enableEmailAuth = enableEmailAuth;
        }

        public void setEnableGoogleAuth(boolean enableGoogleAuth) {
            this.enableGoogleAuth = enableGoogleAuth;
        }

        public void setEnableLoginAuth(boolean enableLoginAuth) {
            this.enableLoginAuth = enableLoginAuth;
        }

        public void setEnableMobileAuth(boolean enableMobileAuth) {
            this.enableMobileAuth = enableMobileAuth;
        }

        public void setEnableTradeAuth(boolean enableTradeAuth) {
            this.enableTradeAuth = enableTradeAuth;
        }

        public void setEnableWechatPayAuthFlag(boolean enableWechatPayAuthFlag) {
            this.enableWechatPayAuthFlag = enableWechatPayAuthFlag;
        }

        public void setEnableWithdrawLimit(boolean enableWithdrawLimit) {
            this.enableWithdrawLimit = enableWithdrawLimit;
        }

        public void setFake(int fake) {
            this.fake = fake;
        }

        public void setIsGoogleBind(boolean isGoogleBind) {
            this.isGoogleBind = isGoogleBind;
        }

        public void setIsProfession(int isProfession) {
            this.isProfession = isProfession;
        }

        public void setLeverage(int leverage) {
            this.leverage = leverage;
        }

        public void setLoginPwdStrength(String loginPwdStrength) {
            this.loginPwdStrength = loginPwdStrength;
        }

        public void setNoCash(int noCash) {
            this.noCash = noCash;
        }

        public void setProfessionGradeSettingsDto(ProfessionGradeSettingsDtoBean professionGradeSettingsDto) {
            this.professionGradeSettingsDto = professionGradeSettingsDto;
        }

        public void setStopProfitRate(double stopProfitRate) {
            this.stopProfitRate = stopProfitRate;
        }

        public void setSwap(int swap) {
            this.swap = swap;
        }

        public void setSwapLeverage(int swapLeverage) {
            this.swapLeverage = swapLeverage;
        }

        public void setSwapStopLossRate(double swapStopLossRate) {
            this.swapStopLossRate = swapStopLossRate;
        }

        public void setSwapStopProfitRate(double swapStopProfitRate) {
            this.swapStopProfitRate = swapStopProfitRate;
        }

        public void setTradePwdInput(String tradePwdInput) {
            this.tradePwdInput = tradePwdInput;
        }

        public void setTradePwdStrength(String tradePwdStrength) {
            this.tradePwdStrength = tradePwdStrength;
        }

        /**
         * Refills an existing SettingsBean in the same order as its Parcel constructor, so both
         * must change whenever writeToParcel changes.
         */
        public void readFromParcel(Parcel source) {
            this.actual = source.readInt();
            this.crossedCloseRate = source.readDouble();
            // Each boolean is one byte; comparing with != 0 turns the 1 written for true back into
            // true and 0 into false.
            this.enableAlipayAuthFlag = source.readByte() != 0;
            this.enableBankCardFlag = source.readByte() != 0;
            this.enableEmailAuth = source.readByte() != 0;
            this.enableGoogleAuth = source.readByte() != 0;
            this.enableLoginAuth = source.readByte() != 0;
            this.enableMobileAuth = source.readByte() != 0;
            this.enableTradeAuth = source.readByte() != 0;
            this.enableWechatPayAuthFlag = source.readByte() != 0;
            this.enableWithdrawLimit = source.readByte() != 0;
            // The int fake sits between the run of nine boolean bytes and isGoogleBind, so it must
            // stay at this position in every reader and writer.
            this.fake = source.readInt();
            this.isGoogleBind = source.readByte() != 0;
            this.isProfession = source.readInt();
            this.leverage = source.readInt();
            this.loginPwdStrength = source.readString();
            this.noCash = source.readInt();
            // Uses the nested class's own loader to resolve the class name stored by
            // writeParcelable; a null value comes back null.
            this.professionGradeSettingsDto = source.readParcelable(ProfessionGradeSettingsDtoBean.class.getClassLoader());
            this.stopProfitRate = source.readDouble();
            this.tradePwdInput = source.readString();
            this.tradePwdStrength = source.readString();
            this.swap = source.readInt();
            this.swapStopLossRate = source.readDouble();
            this.swapStopProfitRate = source.readDouble();
            this.swapLeverage = source.readInt();
        }

        /**
         * Returns 0 because the contents include no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.actual);
            dest.writeDouble(this.crossedCloseRate);
            // Booleans go out as byte 1 or 0; for example enableAlipayAuthFlag set to true writes
            // 1, which the readers turn back into true.
            dest.writeByte(this.enableAlipayAuthFlag ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableBankCardFlag ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableEmailAuth ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableGoogleAuth ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableLoginAuth ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableMobileAuth ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableTradeAuth ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableWechatPayAuthFlag ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableWithdrawLimit ? (byte) 1 : (byte) 0);
            dest.writeInt(this.fake);
            dest.writeByte(this.isGoogleBind ? (byte) 1 : (byte) 0);
            dest.writeInt(this.isProfession);
            dest.writeInt(this.leverage);
            dest.writeString(this.loginPwdStrength);
            dest.writeInt(this.noCash);
            // writeParcelable stores the nested object's class name and then its own writeToParcel
            // output, passing flags on; null is written as a null marker.
            dest.writeParcelable(this.professionGradeSettingsDto, flags);
            dest.writeDouble(this.stopProfitRate);
            dest.writeString(this.tradePwdInput);
            dest.writeString(this.tradePwdStrength);
            dest.writeInt(this.swap);
            dest.writeDouble(this.swapStopLossRate);
            dest.writeDouble(this.swapStopProfitRate);
            dest.writeInt(this.swapLeverage);
        }

        /**
         * Called by CREATOR; reads the same twenty-five values in the same order as
         * readFromParcel.
         */
        protected SettingsBean(Parcel in) {
            this.actual = in.readInt();
            this.crossedCloseRate = in.readDouble();
            this.enableAlipayAuthFlag = in.readByte() != 0;
            this.enableBankCardFlag = in.readByte() != 0;
            this.enableEmailAuth = in.readByte() != 0;
            this.enableGoogleAuth = in.readByte() != 0;
            this.enableLoginAuth = in.readByte() != 0;
            this.enableMobileAuth = in.readByte() != 0;
            this.enableTradeAuth = in.readByte() != 0;
            this.enableWechatPayAuthFlag = in.readByte() != 0;
            this.enableWithdrawLimit = in.readByte() != 0;
            this.fake = in.readInt();
            this.isGoogleBind = in.readByte() != 0;
            this.isProfession = in.readInt();
            this.leverage = in.readInt();
            this.loginPwdStrength = in.readString();
            this.noCash = in.readInt();
            this.professionGradeSettingsDto = in.readParcelable(ProfessionGradeSettingsDtoBean.class.getClassLoader());
            this.stopProfitRate = in.readDouble();
            this.tradePwdInput = in.readString();
            this.tradePwdStrength = in.readString();
            this.swap = in.readInt();
            this.swapStopLossRate = in.readDouble();
            this.swapStopProfitRate = in.readDouble();
            this.swapLeverage = in.readInt();
        }

        /**
         * Android finds this static field by name when readParcelable rebuilds a SettingsBean from
         * the profile's parcel.
         */
        public static final Creator<SettingsBean> CREATOR = new Creator<SettingsBean>() {
            @Override
            public SettingsBean createFromParcel(Parcel source) {
                return new SettingsBean(source);
            }

            // Allocates an array of the requested size with every slot null, for parcel code that
            // unmarshals arrays.
            @Override
            public SettingsBean[] newArray(int size) {
                return new SettingsBean[size];
            }
        };

        /**
         * Two strings written description first, then name.
         */
        public static class ProfessionGradeSettingsDtoBean implements Parcelable {

            private String description;
            private String name;

            public ProfessionGradeSettingsDtoBean() {
            }

            public String getDescription() {
                return description;
            }

            public String getName() {
                return name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Reads description before name; swapping these two lines would silently put each
             * value into the other field, since both are strings and nothing else tells them
             * apart.
             */
            public void readFromParcel(Parcel source) {
                this.description = source.readString();
                this.name = source.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.description);
                dest.writeString(this.name);
            }

            protected ProfessionGradeSettingsDtoBean(Parcel in) {
                this.description = in.readString();
                this.name = in.readString();
            }

            /**
             * Looked up by name when SettingsBean's readParcelable rebuilds this nested object.
             */
            public static final Creator<ProfessionGradeSettingsDtoBean> CREATOR = new Creator<ProfessionGradeSettingsDtoBean>() {
                @Override
                public ProfessionGradeSettingsDtoBean createFromParcel(Parcel source) {
                    return new ProfessionGradeSettingsDtoBean(source);
                }

                @Override
                public ProfessionGradeSettingsDtoBean[] newArray(int size) {
                    return new ProfessionGradeSettingsDtoBean[size];
                }
            };
        }
    }

    /**
     * One entry of the profile's kyc list; its six instance fields travel in the order country,
     * level, rejectReason, status, nextStatus, otcStatus.
     */
    public static class KycBean implements Parcelable {
        private int country;
        private int level;
        /**
         * Static constants are not instance state, so none of the parcel methods write or read
         * them.
         */
        public final static int KYC_LEVEL_1 = 1;  //一级认证
        public final static int KYC_LEVEL_2 = 2;  //二级认证
        private String rejectReason;
        private String status;
        private String nextStatus;
        private String otcStatus;

        public KycBean() {
        }

        public int getCountry() {
            return country;
        }

        public int getLevel() {
            return level;
        }

        public String getOtcStatus() {
            return otcStatus;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public String getStatus() {
            return status;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setOtcStatus(String otcStatus) {
            this.otcStatus = otcStatus;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Refills an existing KycBean in the same six-value order as its Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            this.country = source.readInt();
            this.level = source.readInt();
            this.rejectReason = source.readString();
            this.status = source.readString();
            this.nextStatus = source.readString();
            this.otcStatus = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six values in the order both readers expect, two ints before the four
         * strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.country);
            dest.writeInt(this.level);
            dest.writeString(this.rejectReason);
            dest.writeString(this.status);
            dest.writeString(this.nextStatus);
            dest.writeString(this.otcStatus);
        }

        /**
         * Called by CREATOR; reads the six values in the order writeToParcel wrote them.
         */
        protected KycBean(Parcel in) {
            this.country = in.readInt();
            this.level = in.readInt();
            this.rejectReason = in.readString();
            this.status = in.readString();
            this.nextStatus = in.readString();
            this.otcStatus = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer class, which calls it once per element to
         * build the kyc list.
         */
        public static final Creator<KycBean> CREATOR = new Creator<KycBean>() {
            @Override
            public KycBean createFromParcel(Parcel source) {
                return new KycBean(source);
            }

            @Override
            public KycBean[] newArray(int size) {
                return new KycBean[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.areaCode);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeString(this.realName);
        dest.writeString(this.realNameSrc);
        // Writes settings' class name and then its own writeToParcel output, so readers need a
        // loader that can resolve SettingsBean.
        dest.writeParcelable(this.settings, flags);
        dest.writeString(this.uid);
        dest.writeInt(this.userId);
        // writeTypedList writes the element count and then each element, or -1 for a null list,
        // which createTypedArrayList reads back as null.
        dest.writeTypedList(this.c2cCheckItems);
        dest.writeTypedList(this.kyc);
        dest.writeTypedList(this.withdrawCheckItems);
        dest.writeTypedList(this.checkItems);
        dest.writeInt(this.hasAssetPwd);
    }

    /**
     * Called by CREATOR; reads the fourteen values in exactly the order writeToParcel wrote them.
     */
    protected LorravanUserProfile(Parcel in) {
        this.areaCode = in.readInt();
        this.email = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.realName = in.readString();
        this.realNameSrc = in.readString();
        this.settings = in.readParcelable(SettingsBean.class.getClassLoader());
        this.uid = in.readString();
        this.userId = in.readInt();
        this.c2cCheckItems = in.createTypedArrayList(CheckItemBean.CREATOR);
        this.kyc = in.createTypedArrayList(KycBean.CREATOR);
        this.withdrawCheckItems = in.createTypedArrayList(CheckItemBean.CREATOR);
        this.checkItems = in.createTypedArrayList(CheckItemBean.CREATOR);
        this.hasAssetPwd = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild a profile from a parcel and to allocate
     * arrays of profiles.
     */
    public static final Creator<LorravanUserProfile> CREATOR = new Creator<LorravanUserProfile>() {
        @Override
        public LorravanUserProfile createFromParcel(Parcel source) {
            return new LorravanUserProfile(source);
        }

        @Override
        public LorravanUserProfile[] newArray(int size) {
            return new LorravanUserProfile[size];
        }
    };

}
