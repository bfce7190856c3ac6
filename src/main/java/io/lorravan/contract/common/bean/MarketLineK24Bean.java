/*
 * Plain holder for a snapshot with integer ask and bid, lots, ticks and a creation time, plus a
 * nested Last24 group of tail, high, low and volume values; it only stores values and computes
 * nothing.
 */
package io.lorravan.contract.common.bean;

public class MarketLineK24Bean {

//    卖1价
    private int ask;
    //    买1价
    private int bid;
    /**
     * lots is an int while ticks is a float, unlike TradesBean, where both are int.
     */
    private int lots;
    private float ticks;
    /**
     * Starts null, so callers must check it before reading the nested values.
     */
    private Last24 last24;
    private long created;

    public int getAsk() {
        return this.ask;
    }

    public int getBid() {
        return this.bid;
    }

    public long getCreated() {
        return this.created;
    }

    public Last24 getLast24() {
        return this.last24;
    }

    public int getLots() {
        return this.lots;
    }

    public float getTicks() {
        return this.ticks;
    }

    public void setAsk(int ask) {
        this.ask = ask;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setLast24(Last24 last24) {
        this.last24 = last24;
    }

    public void setLots(int lots) {
        this.lots = lots;
    }

    public void setTicks(float ticks) {
        this.ticks = ticks;
    }


    /**
     * Last24 is an inner class rather than a static one, so creating it directly needs an
     * enclosing instance, as in bean.new Last24().
     */
    public class Last24 {

        private float tail;
        private float high;
        private float low;
        /**
         * vol is a double, while the other three values are floats.
         */
        private double vol;

        public float getHigh() {
            return this.high;
        }

        public float getLow() {
            return this.low;
        }

        public float getTail() {
            return this.tail;
        }

        public double getVol() {
            return this.vol;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public void setLow(float low) {
            this.low = low;
        }

        public void setTail(float tail) {
            this.tail = tail;
        }

        public void setVol(double vol) {
            this.vol = vol;
        }

    }

}
