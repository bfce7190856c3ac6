/*
 * Holds one ticker push as a plain serializable object with a getter and setter per field. Every
 * field is boxed, so a value the push left out stays null, and unboxing such a getter into a
 * double or long throws a NullPointerException.
 */
package io.lorravan.contract.common.bean.socket.market;

/**
 * 24-hour ticker of one market from the socket: open/close/high/low, volume, turnover (amount) and the change
 * ratio (rose, 0.01 = 1%).
 */
public class SocketTickerBean implements java.io.Serializable {
    private Long date;
    private Double open;
    private Double close;
    private Double high;
    private Double low;
    private Double vol;
    private Double amount;
    /**
     * rose is a ratio, so the percentage shown is rose times 100; for example 0.0235 is 2.35%.
     */
    private Double rose;

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Double getOpen() {
        return open;
    }

    public void setOpen(Double open) {
        this.open = open;
    }

    public Double getClose() {
        return close;
    }

    public void setClose(Double close) {
        this.close = close;
    }

    public Double getHigh() {
        return high;
    }

    public void setHigh(Double high) {
        this.high = high;
    }

    public Double getLow() {
        return low;
    }

    public void setLow(Double low) {
        this.low = low;
    }

    public Double getVol() {
        return vol;
    }

    public void setVol(Double vol) {
        this.vol = vol;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getRose() {
        return rose;
    }

    public void setRose(Double rose) {
        this.rose = rose;
    }
}
