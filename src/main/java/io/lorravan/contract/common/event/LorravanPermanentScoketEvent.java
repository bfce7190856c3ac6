/*
 * Holds one socket message: routing strings, a zip flag and a nested data object with the prices
 * for one instrument. Unlike the other socket event types, it carries no price kind, and the
 * implicit constructor leaves every field null, false or 0. The nested DataBean mixes types:
 * amount and close are doubles while open, high, low, last and changeRate are Strings, so callers
 * must convert the text fields themselves.
 */
package io.lorravan.contract.common.event;

public class LorravanPermanentScoketEvent {

    private String quote;

    private String type;

    private String biz;

    private String base;

    /**
     * data stays null until setData is called, so reading a price through getData() on an unfilled
     * event throws a NullPointerException.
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

    /**
     * Static nested class with only the implicit no-argument constructor, so it can be created and
     * filled through setters without a parent event.
     */
    public static class DataBean {

        private double amount;

        /**
         * Kept as a String here, unlike changeRate in LorravanScoketEvent.DataBean, which is a
         * double.
         */
        private String changeRate;

        /**
         * close is a double while last is a String; the two are stored separately and not kept
         * consistent here.
         */
        private double close;

        private String currencyCode;

        /**
         * high, low, open and last are Strings, so empty or non-numeric text passes through
         * unchecked.
         */
        private String high;

        private String last;

        private String low;

        private String open;

        private String type;

        public double getAmount() {
            return amount;
        }

        public String getChangeRate() {
            return changeRate;
        }

        public double getClose() {
            return close;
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

        public String getType() {
            return type;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setChangeRate(String changeRate) {
            this.changeRate = changeRate;
        }

        public void setClose(double close) {
            this.close = close;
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
