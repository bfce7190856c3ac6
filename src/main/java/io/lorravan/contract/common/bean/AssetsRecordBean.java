/*
 * Holds one page of deposit and withdrawal records: a list of RowsBean entries plus the nextId and
 * prevId paging cursors. The page fields are public and set directly, while each RowsBean keeps
 * its fields private behind getters and setters. Nothing here computes or checks any value. Every
 * field carries what was assigned to it, or the Java default (0, false or null) when it was never
 * set.
 */
package io.lorravan.contract.common.bean;

import java.util.List;

/**
 * 充提币明细记录
 */
public class AssetsRecordBean {

    /**
     * rows : [{"amount":0,"coinLogo":"","confirmation":0,"createdDate":0,"currencyCode":"","currencyId":0,"fees":0,"hpyStatus":0,"hpyStatusDesc":"","quoteAmount":0,"recipient":"","remark":"","sender":"","status":0,"svcId":"","tradeNo":"","transferState":"","txId":"","type":0,"updatedDate":0}]
     * nextId : 0
     * prevId : 0
     */
    public long nextId;

    /**
     * 上一页下一页
     */
    public long prevId;

    /**
     * Stays null until assigned, since no empty list is created, so check for null before
     * iterating or calling size().
     */
    public List<RowsBean> rows;

    /**
     * Static nested, so it can be created without an AssetsRecordBean instance, and it keeps no
     * link back to the page that lists it.
     */
    public static class RowsBean {
        /**
         * amount : 0
         * coinLogo :
         * confirmation : 0
         * createdDate : 0
         * currencyCode :
         * currencyId : 0
         * fees : 0
         * hpyStatus : 0
         * hpyStatusDesc :
         * quoteAmount : 0
         * recipient :
         * remark :
         * sender :
         * status : 0
         * svcId :
         * tradeNo :
         * transferState :
         * txId :
         * type : 0
         * updatedDate : 0
         */
        /**
         * 数量
         */
        private double amount;

        /**
         * 币种logo
         */
        private String coinLogo;

        /**
         * 确认
         */
        private int confirmation;

        /**
         * 创建时间
         */
        private long createdDate;

        /**
         * 币种名称
         */
        private String currencyCode;

        /**
         * Numeric id kept next to currencyCode; the bean does not check that the two name the same
         * currency.
         */
        private int currencyId;

        /**
         * 费用
         */
        private double fees;

        /**
         * hpyStatus and hpyStatusDesc are set independently, so changing one does not update the
         * other.
         */
        private int hpyStatus;
        private String hpyStatusDesc;

        /**
         * 换算价格
         */
        private double quoteAmount;

        /**
         * 接收人
         */
        private String recipient;

        /**
         * 备注
         */
        private String remark;

        /**
         * 发件人
         */
        private String sender;

        /**
         * 审核状态
         */
        private int status;
        private String svcId;

        /**
         * 订单号
         */
        private String tradeNo;

        /**
         * 状态
         */
        private String transferState;

        /**
         * txid
         */
        private String txId;

        /**
         * 类型
         */
        private int type;

        /**
         * 更新时间
         */
        private long updatedDate;

        /**
         * amount and fees are separate doubles, and nothing subtracts fees from amount, so any net
         * value must be worked out by the caller.
         */
        public double getAmount() {
            return this.amount;
        }

        public String getCoinLogo() {
            return this.coinLogo;
        }

        public int getConfirmation() {
            return this.confirmation;
        }

        /**
         * Returns the raw long as stored, with no time unit or zone conversion applied here; 0
         * means the value was never set or was sent as 0.
         */
        public long getCreatedDate() {
            return this.createdDate;
        }

        public String getCurrencyCode() {
            return this.currencyCode;
        }

        public int getCurrencyId() {
            return this.currencyId;
        }

        public double getFees() {
            return this.fees;
        }

        public int getHpyStatus() {
            return this.hpyStatus;
        }

        public String getHpyStatusDesc() {
            return this.hpyStatusDesc;
        }

        /**
         * quoteAmount is stored, not derived from amount, because the bean holds no price to
         * convert with.
         */
        public double getQuoteAmount() {
            return this.quoteAmount;
        }

        public String getRecipient() {
            return this.recipient;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getSender() {
            return this.sender;
        }

        /**
         * status is an int while transferState is a String. They are separate fields and can hold
         * any pair of values.
         */
        public int getStatus() {
            return this.status;
        }

        public String getSvcId() {
            return this.svcId;
        }

        public String getTradeNo() {
            return this.tradeNo;
        }

        public String getTransferState() {
            return this.transferState;
        }

        public String getTxId() {
            return this.txId;
        }

        /**
         * type is a bare int, and the meaning of each value is not defined in this class.
         */
        public int getType() {
            return this.type;
        }

        public long getUpdatedDate() {
            return this.updatedDate;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCoinLogo(String coinLogo) {
            this.coinLogo = coinLogo;
        }

        public void setConfirmation(int confirmation) {
            this.confirmation = confirmation;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setCurrencyId(int currencyId) {
            this.currencyId = currencyId;
        }

        public void setFees(double fees) {
            this.fees = fees;
        }

        public void setHpyStatus(int hpyStatus) {
            this.hpyStatus = hpyStatus;
        }

        public void setHpyStatusDesc(String hpyStatusDesc) {
            this.hpyStatusDesc = hpyStatusDesc;
        }

        public void setQuoteAmount(double quoteAmount) {
            this.quoteAmount = quoteAmount;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSvcId(String svcId) {
            this.svcId = svcId;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public void setTransferState(String transferState) {
            this.transferState = transferState;
        }

        public void setTxId(String txId) {
            this.txId = txId;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Like createdDate, this is stored as given; nothing ensures updatedDate is not earlier
         * than createdDate.
         */
        public void setUpdatedDate(long updatedDate) {
            this.updatedDate = updatedDate;
        }
    }
}
