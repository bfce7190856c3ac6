/*
 * Holds one share record with a creation date string, a mobile string and a nickname. It
 * implements Serializable so it can be passed as a serialized object, and it only has plain
 * accessors.
 */
package io.lorravan.contract.common.bean.all;

import java.io.Serializable;

public class ShareRecordBean implements Serializable
{
    private String createdDate;
    private String mobile;
    private String nickname;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
