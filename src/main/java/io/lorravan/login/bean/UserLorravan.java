/*
 * Carries a user's identity and contact strings, an access token string and a nested ApiToken
 * holding four more token strings, as a Parcelable that Android can pass between components.
 * writeToParcel emits nine values in a fixed sequence and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that sequence, with ApiToken nested by
 * writeParcelable. A separate constructor fills an instance from a UserInfo instead of from a
 * parcel.
 */
package io.lorravan.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLorravan implements Parcelable {
    private String uid;
    private int userId;
    private String nickname;
    private String realName;
    private String email;
    private String mobile;
    private String accessToken;
    private ApiToken apiToken;
    private String realNameSrc;

    public UserLorravan() {
    }
    public String getAccessToken() {
        return accessToken;
    }

    public ApiToken getApiToken() {
        return apiToken;
    }

    public String getEmail() {
        return email;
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

    public String getUid() {
        return uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setApiToken(ApiToken apiToken) {
        this.apiToken = apiToken;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence here is the wire format, uid first and realNameSrc last; a field added or moved
     * must change identically in the Parcel constructor, or every later read lands on the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeInt(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.realName);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.accessToken);
        // Stores ApiToken's class name and then its four strings; a null apiToken is written as a
        // null marker and comes back null.
        dest.writeParcelable(this.apiToken, flags);
        dest.writeString(this.realNameSrc);
    }

    public static final Creator<UserLorravan> CREATOR = new Creator<UserLorravan>() {
        @Override
        public UserLorravan createFromParcel(Parcel source) {
            return new UserLorravan(source);
        }

        @Override
        public UserLorravan[] newArray(int size) {
            return new UserLorravan[size];
        }
    };

    /**
     * Reads the nine values in exactly the order writeToParcel wrote them.
     */
    protected UserLorravan(Parcel in) {
        this.uid = in.readString();
        this.userId = in.readInt();
        this.nickname = in.readString();
        this.realName = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.accessToken = in.readString();
        // ApiToken is nested in UserLorravan, so the outer class's loader can resolve the class
        // name writeParcelable stored.
        this.apiToken = in.readParcelable(UserLorravan.class.getClassLoader());
        this.realNameSrc = in.readString();
    }

    /**
     * Copies only the access token, email, mobile, apiToken and realName from userInfo; uid,
     * nickname and realNameSrc stay null and userId stays 0. A null userInfo throws
     * NullPointerException at the first getter call.
     */
    public UserLorravan(UserInfo userInfo){
        this.accessToken = userInfo.getMAccessToken();
        this.email = userInfo.getEmail();
        this.mobile = userInfo.getMobile();
        this.apiToken = userInfo.getApiToken();
        this.realName = userInfo.getRealName();
    }
    /**
     * Groups four token strings written and read in declaration order. Its only constructor takes
     * a Parcel, so code outside its package and subclasses gets instances through CREATOR.
     */
    public static class ApiToken implements Parcelable {
        private String blindbox;
        private String bullbear;
        private String nft;
        private String worldcup;

        public String getBlindbox() {
            return blindbox;
        }

        public String getBullbear() {
            return bullbear;
        }

        public String getNft() {
            return nft;
        }

        public String getWorldcup() {
            return worldcup;
        }

        public void setBlindbox(String blindbox) {
            this.blindbox = blindbox;
        }

        public void setBullbear(String bullbear) {
            this.bullbear = bullbear;
        }

        public void setNft(String nft) {
            this.nft = nft;
        }

        public void setWorldcup(String worldcup) {
            this.worldcup = worldcup;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.blindbox);
            dest.writeString(this.bullbear);
            dest.writeString(this.nft);
            dest.writeString(this.worldcup);
        }

        protected ApiToken(Parcel in) {
            this.blindbox = in.readString();
            this.bullbear = in.readString();
            this.nft = in.readString();
            this.worldcup = in.readString();
        }

        /**
         * Android finds this static field by name when readParcelable rebuilds an ApiToken inside
         * a UserLorravan parcel.
         */
        public static final Creator<ApiToken> CREATOR = new Creator<ApiToken>() {
            @Override
            public ApiToken createFromParcel(Parcel source) {
                return new ApiToken(source);
            }

            @Override
            public ApiToken[] newArray(int size) {
                return new ApiToken[size];
            }
        };
    }
}
