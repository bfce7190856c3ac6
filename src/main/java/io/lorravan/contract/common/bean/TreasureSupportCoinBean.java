/*
 * Holds one entry made of a name, a svc_id and three lists of strings, exposed through plain
 * getters and setters. The Gson SerializedName annotations bind the JSON keys aslist and salist to
 * assetToSaas and saasToAsset.
 */
package io.lorravan.contract.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TreasureSupportCoinBean {

    private String name;
    private String svc_id;
    @SerializedName("aslist")
    private List<String> assetToSaas;
    @SerializedName("salist")
    private List<String> saasToAsset;
    /**
     * Fields without an annotation, such as coin, name and svc_id, are matched by Gson to keys
     * spelled like the field names. Any list stays null if its key is absent.
     */
    private List<String> coin;

    public List<String> getAssetToSaas() {
        return assetToSaas;
    }

    public List<String> getCoin() {
        return coin;
    }

    public String getName() {
        return name;
    }

    public List<String> getSaasToAsset() {
        return saasToAsset;
    }

    public String getSvc_id() {
        return svc_id;
    }

    public void setAssetToSaas(List<String> assetToSaas) {
        this.assetToSaas = assetToSaas;
    }

    public void setCoin(List<String> coin) {
        this.coin = coin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaasToAsset(List<String> saasToAsset) {
        this.saasToAsset = saasToAsset;
    }

    public void setSvc_id(String svc_id) {
        this.svc_id = svc_id;
    }
}
