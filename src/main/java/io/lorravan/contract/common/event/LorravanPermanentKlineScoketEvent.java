/*
 * Holds one socket message of rows: routing strings such as base, quote, biz and type, a
 * granularity, a zip flag and the data as nested lists of strings. The price kind is fixed in the
 * only constructor and has no setter, so it cannot change after creation. All other fields start
 * null or false and are set one by one.
 */
package io.lorravan.contract.common.event;

import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum;

import java.util.List;

public class LorravanPermanentKlineScoketEvent {

    private String quote;

    private String type;

    private String biz;

    private String base;

    /**
     * Each inner list is one row of string values; no parsing or size check happens here.
     */
    private List<List<String>> data;

    private boolean zip;

    private String granularity;

    // 区分 最新价 标记价 指数价
    private PermanentKlinePriceEnum priceType;
    /**
     * Being the only constructor, it means every instance must be given a price kind; null is
     * accepted because nothing checks it.
     */
    public LorravanPermanentKlineScoketEvent(  PermanentKlinePriceEnum priceType){
        this.priceType = priceType;
    };




    public String getBase() {
        return base;
    }

    public String getBiz() {
        return biz;
    }

    public List<List<String>> getData() {
        return data;
    }

    public String getGranularity() {
        return granularity;
    }

    public PermanentKlinePriceEnum getPriceType() {
        return priceType;
    }

    public String getQuote() {
        return quote;
    }

    public String getType() {
        return type;
    }

    public boolean isZip() {
        return zip;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setData(List<List<String>> data) {
        this.data = data;
    }

    public void setGranularity(String granularity) {
        this.granularity = granularity;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }
}
