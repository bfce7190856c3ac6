/*
 * Carries a list of Rows records plus nextId, prevId and an int total, all set and read through
 * plain accessors. total is stored independently of rows, so nothing makes it equal rows.size(),
 * and it may hold a larger count than the list held here. Each Rows record stores prices, margin,
 * leverage, profit, ids and dates exactly as given, with no calculation between them.
 */
package io.lorravan.contract.common.bean.all;

import java.io.Serializable;
import java.util.List;

public class CommunityLeaderDetailBean {

    private int nextId;
    private int prevId;
    /**
     * Null until setRows runs; getRows and setRows pass the same list reference through without
     * copying.
     */
    private List<Rows> rows;
    private int total;

    public int getNextId() {
        return nextId;
    }

    public int getPrevId() {
        return prevId;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public void setPrevId(int prevId) {
        this.prevId = prevId;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class holding one row, with no reference to an enclosing
     * CommunityLeaderDetailBean, so a Rows can be serialized on its own.
     */
    public static class Rows implements Serializable {
        private String base;
        private double closePrice;
        /**
         * Plain ints such as contractType, instrument and status default to 0 when unset, so an
         * unset value looks the same as an explicit 0.
         */
        private int contractType;
        /**
         * Dates are Strings here, unlike the long dates in CommunityLeaderBean.LeaderBean; the
         * bean does not parse or check their format.
         */
        private String createdDate;
        /**
         * A free String: no set of allowed values is enforced, so any text, including null, is
         * accepted.
         */
        private String direction;
        /**
         * The id fields (id, leaderId, positionId, userId) are longs, so they hold values beyond
         * the int range of LeaderBean.id, such as 3000000000.
         */
        private long id;
        private int instrument;
        private String instrumentCode;
        private long leaderId;
        private int leverage;
        private double margin;
        private double openPrice;
        private long positionId;
        /**
         * profit and profitRate are both stored as given; profitRate is not computed from profit,
         * margin or leverage here, so the values can disagree.
         */
        private double profit;
        private double profitRate;
        private int status;
        private String updatedDate;
        private long userId;

        public String getBase() {
            return base;
        }

        public double getClosePrice() {
            return closePrice;
        }

        public int getContractType() {
            return contractType;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getDirection() {
            return direction;
        }

        public long getId() {
            return id;
        }

        public int getInstrument() {
            return instrument;
        }

        public String getInstrumentCode() {
            return instrumentCode;
        }

        public long getLeaderId() {
            return leaderId;
        }

        public int getLeverage() {
            return leverage;
        }

        public double getMargin() {
            return margin;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public long getPositionId() {
            return positionId;
        }

        public double getProfit() {
            return profit;
        }

        public double getProfitRate() {
            return profitRate;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public long getUserId() {
            return userId;
        }

        public void setBase(String base) {
            this.base = base;
        }

        public void setClosePrice(double closePrice) {
            this.closePrice = closePrice;
        }

        public void setContractType(int contractType) {
            this.contractType = contractType;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setInstrument(int instrument) {
            this.instrument = instrument;
        }

        public void setInstrumentCode(String instrumentCode) {
            this.instrumentCode = instrumentCode;
        }

        public void setLeaderId(long leaderId) {
            this.leaderId = leaderId;
        }

        public void setLeverage(int leverage) {
            this.leverage = leverage;
        }

        public void setMargin(double margin) {
            this.margin = margin;
        }

        public void setOpenPrice(double openPrice) {
            this.openPrice = openPrice;
        }

        public void setPositionId(long positionId) {
            this.positionId = positionId;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public void setProfitRate(double profitRate) {
            this.profitRate = profitRate;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
