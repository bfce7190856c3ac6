/*
 * Holds a set of strings and one string list that Gson fills from JSON, each reached through a
 * plain getter and setter. Four fields take their JSON key from a @SerializedName annotation, and
 * the others take it from their own field names. Nothing is computed or checked, so a key missing
 * from the input leaves its field null.
 */
package io.lorravan.contract.common.bean.all;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OssBean {
    private String urlWs20;
    private String urlShop;
    private String urlWs;
    /**
     * Gson reads this list from the key given in the annotation, not from the field name; otcType,
     * fu3 and webchat below work the same way, so renaming these fields does not change the JSON
     * they read.
     */
    @SerializedName("1q9w")
    private ArrayList<String> urlsApp;
    @SerializedName("2mnw")
    private String otcType;
    private String urlApp;
    private String rp8x;
    @SerializedName("5fu3")
    private String fu3;
    @SerializedName("yed3")
    private String webchat;
    private String  urlChat;

    public String getFu3() {
        return fu3;
    }

    public String getOtcType() {
        return otcType;
    }

    public String getRp8x() {
        return rp8x;
    }

    public String getUrlApp() {
        return urlApp;
    }

    public String getUrlChat() {
        return urlChat;
    }

    public String getUrlShop() {
        return urlShop;
    }

    public String getUrlWs() {
        return urlWs;
    }

    public String getUrlWs20() {
        return urlWs20;
    }

    /**
     * Returns the stored list reference, so a caller that edits the result also changes this
     * bean's list.
     */
    public ArrayList<String> getUrlsApp() {
        return urlsApp;
    }

    public String getWebchat() {
        return webchat;
    }

    public void setFu3(String fu3) {
        this.fu3 = fu3;
    }

    public void setOtcType(String otcType) {
        this.otcType = otcType;
    }

    public void setRp8x(String rp8x) {
        this.rp8x = rp8x;
    }

    public void setUrlApp(String urlApp) {
        this.urlApp = urlApp;
    }

    public void setUrlChat(String urlChat) {
        this.urlChat = urlChat;
    }

    public void setUrlShop(String urlShop) {
        this.urlShop = urlShop;
    }

    public void setUrlWs(String urlWs) {
        this.urlWs = urlWs;
    }

    public void setUrlWs20(String urlWs20) {
        this.urlWs20 = urlWs20;
    }

    public void setUrlsApp(ArrayList<String> urlsApp) {
        this.urlsApp = urlsApp;
    }

    public void setWebchat(String webchat) {
        this.webchat = webchat;
    }
}
