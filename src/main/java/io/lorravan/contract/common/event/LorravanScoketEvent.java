/*
 * Has the same outer shape as the permanent socket event, with routing strings, a zip flag and
 * nested data, but here the nested DataBean carries a price kind fixed when it is built. The outer
 * class has only the implicit no-argument constructor and is filled through setters. DataBean
 * declares only a constructor that takes the price kind, so Java gives it no no-argument
 * constructor, and every instance must be created with one.
 */
package io.lorravan.contract.common.event;

import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum;

public class LorravanScoketEvent {

    private String quote;


    private String type;
    private String biz;
    private String base;
    /**
     * data remains null until setData is called; no DataBean is created automatically.
     */
    private DataBean data;
    private boolean zip;

    public String getBase() {
        return base;
    }

    public String getBiz() {
        return biz;
    }

    public DataBean getData() {
        return data;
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

    public void setData(DataBean data) {
        this.data = data;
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

    public static class DataBean {

        private String high;
        private String last;
        private String low;
        private String open;
        private String type;
        /**
         * Every price field except changeRate is a String; changeRate is 0.0 when unset, so a real
         * zero change cannot be told from a missing one.
         */
        private String currencyCode;
        /**
         * A double here, unlike the String changeRate in LorravanPermanentScoketEvent.DataBean.
         */
        private double changeRate;

        // 区分 最新价 标记价 指数价
        private PermanentKlinePriceEnum priceType;
        /**
         * As the only constructor, it fixes priceType for the life of the object; null is accepted
         * because nothing checks it.
         */
        public  DataBean(  PermanentKlinePriceEnum priceType){
            this.priceType = priceType;


        };

        public double getChangeRate() {
            return changeRate;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getHigh() {
            return high;
        }

        public String getLast() {
            return last;
        }

        public String getLow() {
            return low;
        }

        public String getOpen() {
            return open;
        }

        /**
         * No setter pairs with this getter, so the value read is always the one passed to the
         * constructor.
         */
        public PermanentKlinePriceEnum getPriceType() {
            return priceType;
        }

        public String getType() {
            return type;
        }



        public void setChangeRate(double changeRate) {
            this.changeRate = changeRate;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
