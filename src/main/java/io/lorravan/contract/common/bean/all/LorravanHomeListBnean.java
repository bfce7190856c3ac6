/*
 * Holds the data for a home list in three parts, each filled through setters: a RatesBean of
 * USD-based rates, a list of QuotesBean price rows kept as strings, and a list of InstrumentsBean
 * entries. InstrumentsBean is the only type with derived values. Its getChangeRate and getRMBPrice
 * parse stored strings through NumberUtils and return formatted text. getRMBPrice reads the
 * instrument's own usd_cny field and never the rates object, so a caller has to copy a rate into
 * each instrument with setUsd_cny before reading prices from it.
 */
package io.lorravan.contract.common.bean.all;

import io.lorravan.contract.common.utlis.NumberUtils;

import java.util.List;

public class LorravanHomeListBnean {

    /**
     * A single rates object, null until setRates is called; no code in this class passes its
     * values to the instruments.
     */
    private RatesBean rates;
    /**
     * Both lists are stored by reference and may be null if never set; no getter substitutes an
     * empty list.
     */
    private List<QuotesBean> quotes;
    private List<InstrumentsBean> instruments;

    public List<InstrumentsBean> getInstruments() {
        return instruments;
    }

    public List<QuotesBean> getQuotes() {
        return quotes;
    }

    public RatesBean getRates() {
        return rates;
    }

    public void setInstruments(List<InstrumentsBean> instruments) {
        this.instruments = instruments;
    }

    public void setQuotes(List<QuotesBean> quotes) {
        this.quotes = quotes;
    }

    public void setRates(RatesBean rates) {
        this.rates = rates;
    }

    /**
     * A price row whose numeric values are all kept as strings; no getter here parses or formats
     * them, so callers convert them themselves.
     */
    public static class QuotesBean {

        private String changeRate;
        private String currencyCode;
        private String high;
        private String last;
        private String low;
        private String open;
        private String type;

        public String getChangeRate() {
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

        public String getType() {
            return type;
        }

        public void setChangeRate(String changeRate) {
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

    /**
     * An instrument row; getChangeRate and getRMBPrice return derived text instead of the raw
     * fields, and getRMBPrice depends on usd_cny having been set on this same instance.
     */
    public static class InstrumentsBean {
        private int pricePrecision;
        private String name;
        private int sort;

        /**
         * Takes only the precision, name, base and id from its arguments; status, last,
         * changeRate, usd_cny and sort are meant to be supplied through their setters.
         */
        public InstrumentsBean(int pricePrecision, String name, String base, int id) {
            this.pricePrecision = pricePrecision;
            this.name = name;
            this.sort = sort;
            this.id = id;
            this.base = base;
            this.status = status;
            this.last = last;
            this.changeRate = changeRate;
            this.usd_cny = usd_cny;
        }

        private String status;
        private int id;

        private String base;
        private String last;
        private String changeRate;
        /**
         * Starts at 0.0, so getRMBPrice multiplies by zero until setUsd_cny supplies a rate.
         */
        private double usd_cny ;

        public String getBase() {
            return base;
        }

        /**
         * Parses the stored string, multiplies it by 100, then formats it with a 0.01 step; for
         * example, a stored "0.0123" becomes 1.23 before formatting. The result is not what
         * setChangeRate stored, so passing it back into setChangeRate would scale it a second
         * time.
         */
        public String getChangeRate() {
            return NumberUtils.format(NumberUtils.toDouble(changeRate) * 100,0.01f) ;
        }

        public int getId() {
            return id;
        }

        public String getLast() {
            return last;
        }

        public String getName() {
            return name;
        }

        public int getPricePrecision() {
            return pricePrecision;
        }

        /**
         * Multiplies the parsed last price by this instance's usd_cny and formats the product with
         * a 0.01 step; for example, last "2.5" with usd_cny 7.0 gives 17.5 before formatting.
         */
        public String getRMBPrice(){
            return NumberUtils.format(NumberUtils.toDouble(last) * usd_cny,0.01f);
        }

        public int getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public double getUsd_cny() {
            return usd_cny;
        }

        public void setBase(String base) {
            this.base = base;
        }

        public void setChangeRate(String changeRate) {
            this.changeRate = changeRate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPricePrecision(int pricePrecision) {
            this.pricePrecision = pricePrecision;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUsd_cny(double usd_cny) {
            this.usd_cny = usd_cny;
        }
    }

    /**
     * USD-based rates held as plain doubles; each stays 0.0 until its setter is called.
     */
    public static class RatesBean {

        private double usd_cny;
        private double usd_jpy;
        private double usd_rub;
        private double usd_eur;
        private double usd_krw;

        private double usd_usd ;

        public double getUsd_cny() {
            return usd_cny;
        }

        public double getUsd_eur() {
            return usd_eur;
        }

        public double getUsd_jpy() {
            return usd_jpy;
        }

        public double getUsd_krw() {
            return usd_krw;
        }

        public double getUsd_rub() {
            return usd_rub;
        }

        public double getUsd_usd() {
            return usd_usd;
        }

        public void setUsd_cny(double usd_cny) {
            this.usd_cny = usd_cny;
        }

        public void setUsd_eur(double usd_eur) {
            this.usd_eur = usd_eur;
        }

        public void setUsd_jpy(double usd_jpy) {
            this.usd_jpy = usd_jpy;
        }

        public void setUsd_krw(double usd_krw) {
            this.usd_krw = usd_krw;
        }

        public void setUsd_rub(double usd_rub) {
            this.usd_rub = usd_rub;
        }

        public void setUsd_usd(double usd_usd) {
            this.usd_usd = usd_usd;
        }

        @Override
        public String toString() {
            // Prints five of the six rates; usd_usd is not part of this text.
            return "RatesBean{" +
                    "usd_cny=" + usd_cny +
                    ", usd_rub=" + usd_rub +
                    ", usd_eur=" + usd_eur +
                    ", usd_jpy=" + usd_jpy +
                    ", usd_krw=" + usd_krw +
                    '}';
        }
    }
}
