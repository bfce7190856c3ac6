/*
 * Read-only conversion result with no setters, so its fields can only be set by reflection, for
 * example a JSON deserializer. status stays a String, so state checks compare text, and the
 * amounts are doubles.
 */
package io.lorravan.contract.common.bean.all;

/**
 * Result of one coin conversion, polled by ExchangeResultPresenter. status "-1" is failed, "1" is
 * finished, anything else is still in progress; an exchangeSuccessAmount below sourceChangeNum
 * means a partial fill. price is one target unit priced in the source currency.
 */
public class ExchangeResultBean {

    private String status;
    private String uuid;
    /**
     * Source divided by price gives target units; for example, at price 2, 40 source units buy 20
     * target units.
     */
    private double price;
    private double sourceChangeNum;
    /**
     * Compared with sourceChangeNum: a request of 100 filled at 40 is a partial fill with 60 left
     * unconverted, while equal values mean a full fill.
     */
    private double exchangeSuccessAmount;
    private double targetChangeNum;
    private String sourceCurrencyCode;
    private String targetCurrencyCode;

    public String getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public double getPrice() {
        return price;
    }

    public double getSourceChangeNum() {
        return sourceChangeNum;
    }

    public double getExchangeSuccessAmount() {
        return exchangeSuccessAmount;
    }

    public double getTargetChangeNum() {
        return targetChangeNum;
    }

    public String getSourceCurrencyCode() {
        return sourceCurrencyCode;
    }

    public String getTargetCurrencyCode() {
        return targetCurrencyCode;
    }
}
