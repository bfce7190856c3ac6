/*
 * Holds an account's balance figures, rate maps and positions, and groups positions that share an
 * instrument and leverage. mergePositions walks the position list once and makes the first
 * ungrouped position of each matching set the head. findPair adds each later match to the head's
 * header list, points that member's pair back at the head, and spreads a hedging flag when
 * directions differ. setForceClosePrice on a head copies the value into every member, so a group
 * can be updated through its head. Positions also travel through an Android Parcel, written and
 * read in one fixed field order.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.VisibleForTesting;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.bean.DealDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LorravanUserUsableBalances {

    private double available;
    /**
     * Keyed by String with natural ordering, so iteration returns the keys in sorted order.
     */
    private TreeMap<String, Double> closeSpreadRateMap;
    private TreeMap<String, Double> commissionRateMap;
    private double noCashBonus;
    private double noCashProfit;
    private double noCashProfitTransferFreeze;
    private double totalFee;
    private double totalFundingFee;
    private double totalMargin;
    private double totalOrderMargin;
    private List<RateInfoBean> rateInfoList;
    /**
     * mergePositions changes these beans in place: it sets pair, header, hedging and
     * forceClosePrice on the elements.
     */
    private List<UserPositionsBean> userPositions;

    public double getAvailable() {
        return available;
    }

    public TreeMap<String, Double> getCloseSpreadRateMap() {
        return closeSpreadRateMap;
    }

    public TreeMap<String, Double> getCommissionRateMap() {
        return commissionRateMap;
    }

    public double getNoCashBonus() {
        return noCashBonus;
    }

    public double getNoCashProfit() {
        return noCashProfit;
    }

    public double getNoCashProfitTransferFreeze() {
        return noCashProfitTransferFreeze;
    }

    public List<RateInfoBean> getRateInfoList() {
        return rateInfoList;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getTotalFundingFee() {
        return totalFundingFee;
    }

    public double getTotalMargin() {
        return totalMargin;
    }

    public double getTotalOrderMargin() {
        return totalOrderMargin;
    }

    public List<UserPositionsBean> getUserPositions() {
        return userPositions;
    }

    /**
     * Groups positions in list order. The work is skipped when the list is null or when the
     * registry's common interface reports warehouse mode off. Only positions with contractType 1
     * and positionModel 1 take part, on both sides of a match. Each head's header is reset before
     * it collects, so members from an earlier grouping are dropped from it. Pair links are not
     * reset here.
     */
    public void mergePositions() {
        if (userPositions == null) return;
        // With warehouse mode off the list stays as it was set: no headers, pairs or hedging
        // changes, and forceClosePrice keeps its value.
        if (!CommonRegistry.instance.getCommonInterface().isWarehouseEnabled()) return;
        for (int i = 0; i < userPositions.size(); i++) {
            UserPositionsBean position = userPositions.get(i);
            if (position.contractType == 1 && position.positionModel == 1) {
                // Cleared before collecting so the head lists only what this pass finds. Members
                // get null here too when the loop reaches them, because they also meet the type
                // and model test.
                position.header = null;
                // Only later entries are scanned, so an earlier position never joins a later head.
                // Example: A, B and C are all instrument ABC at leverage 10. At i=0, A collects B
                // and C. At i=1, B is already paired, so the isPaired test stops it from
                // collecting C.
                for (int j = i + 1; j < userPositions.size(); j++) {
                    UserPositionsBean another = userPositions.get(j);
                    // The test is on the outer position: once it has been claimed as a member, it
                    // collects nothing, so members never become heads. findPair sets only the
                    // other position's pair, so a head stays unpaired and keeps collecting every
                    // match.
                    if (another.contractType == 1 && another.positionModel == 1 && !position.isPaired()) {
                        position.findPair(another);
                    }
                }

                // Assigned directly rather than through setForceClosePrice, so nothing is pushed
                // to header members here. Each member is cleared on its own turn of the outer
                // loop.
                if (position.positionModel == 1) {
                    position.forceClosePrice = null;
                }
            }
        }
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public void setCloseSpreadRateMap(TreeMap<String, Double> closeSpreadRateMap) {
        this.closeSpreadRateMap = closeSpreadRateMap;
    }

    public void setCommissionRateMap(TreeMap<String, Double> commissionRateMap) {
        this.commissionRateMap = commissionRateMap;
    }

    public void setNoCashBonus(double noCashBonus) {
        this.noCashBonus = noCashBonus;
    }

    public void setNoCashProfit(double noCashProfit) {
        this.noCashProfit = noCashProfit;
    }

    public void setNoCashProfitTransferFreeze(double noCashProfitTransferFreeze) {
        this.noCashProfitTransferFreeze = noCashProfitTransferFreeze;
    }

    public void setRateInfoList(List<RateInfoBean> rateInfoList) {
        this.rateInfoList = rateInfoList;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalFundingFee(double totalFundingFee) {
        this.totalFundingFee = totalFundingFee;
    }

    public void setTotalMargin(double totalMargin) {
        this.totalMargin = totalMargin;
    }

    public void setTotalOrderMargin(double totalOrderMargin) {
        this.totalOrderMargin = totalOrderMargin;
    }

    public void setUserPositions(List<UserPositionsBean> userPositions) {
        this.userPositions = userPositions;
    }

    /**
     * One position or order row. pair and header link group members to a head and are not
     * parceled.
     */
    public static class UserPositionsBean implements Parcelable {

        /**
         * Points from a member to its group head. It is null on a head and on a position that was
         * never grouped; isPaired reads only this.
         */
        private UserPositionsBean pair = null;
        /**
         * On a head, holds the members findPair collected, without duplicates and in the order
         * found. It is created lazily, so null means no member was added since the last reset.
         */
        private List<UserPositionsBean> header;

        private double baseSize;
        private double closedQuantity;
        private long createdDate;
        private String direction;
        private double fee;
        private String forceClosePrice;
        private double fundingFee;
        private double fundingSettle;
        private long id;
        private String instrument;
        private double isProfession;
        private int leaderId;
        private int leverage;
        private double margin;
        private double openPrice;
        private double orderPrice;
        private String originalType;
        private int parentId;
        private int partnerId;
        private String posType;
        private int positionModel;
        private double profitUnreal;
        private double quantity;
        private String source;
        private String status;
        private double stopLossPrice;
        private double stopLossRate;
        private double stopProfitPrice;
        private double stopProfitRate;
        private long updatedDate;
        private int userId;
        private double currentPiece;
        private int contractType;
        private String liquidateBy;
        private double netProfit;
        private double triggerPrice;
        private int triggerType;
        private int quantityUnit;
        private Long orderId;
        private Object leaderOrderId;
        /**
         * Set only by findPair and by unparceling; there is no setter. Within a group, it becomes
         * true on the head and on all its members once any member's direction differs from the
         * head's.
         */
        private boolean hedging;
        private Object hedgeId;
        private Object salesId;
        private Object settlementId;
        private Object distId;
        private Double doneQuantity;
        private String priceType;
        private String positionType;
        private String side;
        private Double executionPrice;
        private Double triggerValue;
        private Long createdTime;
        private Long updatedTime;
        private Double doneValue;
        private Double turnoverVolume;
        private Double donePrice;
        private String state;
        private List<DealDetailBean> items;
        private int isShare;
        /**
         * These public fields are written straight by callers. Unlike pair and header, they are
         * parceled.
         */
        public double closePrice;
        public double floating;
        public double unrealizedPnl;

        public double getClosedQuantity() {
            return closedQuantity;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public String getForceClosePrice() {
            return forceClosePrice;
        }

        /**
         * Pushes the value down the header: each member gets the same string, and if a member has
         * its own header the call recurses into it. Values that members held before are
         * overwritten.
         */
        public void setForceClosePrice(String forceClosePrice) {
            this.forceClosePrice = forceClosePrice;
            if (header != null) {
                for (UserPositionsBean position : header) {
                    position.setForceClosePrice(forceClosePrice);
                }
            }
        }

        public double getFundingFee() {
            return fundingFee;
        }

        public void setFundingFee(double fundingFee) {
            this.fundingFee = fundingFee;
        }

        public double getFundingSettle() {
            return fundingSettle;
        }

        public void setFundingSettle(double fundingSettle) {
            this.fundingSettle = fundingSettle;
        }

        public long getId() {
            return id;
        }

        public String getInstrument() {
            return instrument;
        }

        public void setInstrument(String instrument) {
            this.instrument = instrument;
        }

        public double getIsProfession() {
            return isProfession;
        }

        public void setIsProfession(double isProfession) {
            this.isProfession = isProfession;
        }

        public int getLeaderId() {
            return leaderId;
        }

        public void setLeaderId(int leaderId) {
            this.leaderId = leaderId;
        }

        public int getLeverage() {
            return leverage;
        }

        public void setLeverage(int leverage) {
            this.leverage = leverage;
        }

        public double getMargin() {
            return margin;
        }

        public void setMargin(double margin) {
            this.margin = margin;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public void setOpenPrice(double openPrice) {
            this.openPrice = openPrice;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(double orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getOriginalType() {
            return originalType;
        }

        public void setOriginalType(String originalType) {
            this.originalType = originalType;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(int partnerId) {
            this.partnerId = partnerId;
        }

        public String getPosType() {
            return posType;
        }

        public void setPosType(String posType) {
            this.posType = posType;
        }

        public int getPositionModel() {
            return positionModel;
        }

        public void setPositionModel(int positionModel) {
            this.positionModel = positionModel;
        }

        public double getProfitUnreal() {
            return profitUnreal;
        }

        public void setProfitUnreal(double profitUnreal) {
            this.profitUnreal = profitUnreal;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getStopLossPrice() {
            return stopLossPrice;
        }

        public void setStopLossPrice(double stopLossPrice) {
            this.stopLossPrice = stopLossPrice;
        }

        public double getStopLossRate() {
            return stopLossRate;
        }

        public void setStopLossRate(double stopLossRate) {
            this.stopLossRate = stopLossRate;
        }

        public double getStopProfitPrice() {
            return stopProfitPrice;
        }

        public void setStopProfitPrice(double stopProfitPrice) {
            this.stopProfitPrice = stopProfitPrice;
        }

        public double getStopProfitRate() {
            return stopProfitRate;
        }

        public void setStopProfitRate(double stopProfitRate) {
            this.stopProfitRate = stopProfitRate;
        }

        public long getUpdatedDate() {
            return updatedDate;
        }

        public void setUpdatedDate(long updatedDate) {
            this.updatedDate = updatedDate;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Truncates toward zero: a stored 2.9 reads as 2, and -2.9 reads as -2.
         */
        public int getCurrentPiece() {
            return (int) currentPiece;
        }

        public void setCurrentPiece(double currentPiece) {
            this.currentPiece = currentPiece;
        }

        public int getContractType() {
            return contractType;
        }

        public void setContractType(int contractType) {
            this.contractType = contractType;
        }

        public String getLiquidateBy() {
            return liquidateBy;
        }

        public void setLiquidateBy(String liquidateBy) {
            this.liquidateBy = liquidateBy;
        }

        public double getNetProfit() {
            return netProfit;
        }

        public void setNetProfit(double netProfit) {
            this.netProfit = netProfit;
        }

        public double getTriggerPrice() {
            return triggerPrice;
        }

        public void setTriggerPrice(double triggerPrice) {
            this.triggerPrice = triggerPrice;
        }

        public int getTriggerType() {
            return triggerType;
        }

        public void setTriggerType(int triggerType) {
            this.triggerType = triggerType;
        }

        public int getQuantityUnit() {
            return quantityUnit;
        }

        public void setQuantityUnit(int quantityUnit) {
            this.quantityUnit = quantityUnit;
        }

        public Long getOrderId() {
            return orderId;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

        public Object getLeaderOrderId() {
            return leaderOrderId;
        }

        public void setLeaderOrderId(Object leaderOrderId) {
            this.leaderOrderId = leaderOrderId;
        }

        public Object getHedgeId() {
            return hedgeId;
        }

        public void setHedgeId(Object hedgeId) {
            this.hedgeId = hedgeId;
        }

        public Object getSalesId() {
            return salesId;
        }

        public void setSalesId(Object salesId) {
            this.salesId = salesId;
        }

        public Object getSettlementId() {
            return settlementId;
        }

        public void setSettlementId(Object settlementId) {
            this.settlementId = settlementId;
        }

        public Object getDistId() {
            return distId;
        }

        public void setDistId(Object distId) {
            this.distId = distId;
        }

        public Double getDoneQuantity() {
            return doneQuantity;
        }

        public void setDoneQuantity(Double doneQuantity) {
            this.doneQuantity = doneQuantity;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getPositionType() {
            return positionType;
        }

        public void setPositionType(String positionType) {
            this.positionType = positionType;
        }

        public String getSide() {
            return side;
        }

        public void setSide(String side) {
            this.side = side;
        }

        public Double getExecutionPrice() {
            return executionPrice;
        }

        public void setExecutionPrice(Double executionPrice) {
            this.executionPrice = executionPrice;
        }

        public Double getTriggerValue() {
            return triggerValue;
        }

        public void setTriggerValue(Double triggerValue) {
            this.triggerValue = triggerValue;
        }

        public Long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
        }

        public Long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(Long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public Double getDoneValue() {
            return doneValue;
        }

        public void setDoneValue(Double doneValue) {
            this.doneValue = doneValue;
        }

        public Double getTurnoverVolume() {
            return turnoverVolume;
        }

        public void setTurnoverVolume(Double turnoverVolume) {
            this.turnoverVolume = turnoverVolume;
        }

        public Double getDonePrice() {
            return donePrice;
        }

        public void setDonePrice(Double donePrice) {
            this.donePrice = donePrice;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<DealDetailBean> getItems() {
            return items;
        }

        public void setItems(List<DealDetailBean> items) {
            this.items = items;
        }

        public int getIsShare() {
            return isShare;
        }

        public void setIsShare(int isShare) {
            this.isShare = isShare;
        }

        public double getBaseSize() {
            return baseSize;
        }

        public UserPositionsBean getPair() {
            return pair;
        }

        /**
         * Sets the link without touching hedging or the head's header, so the two sides can
         * disagree unless the caller updates both.
         */
        public void setPair(UserPositionsBean pair) {
            this.pair = pair;
        }

        public List<UserPositionsBean> getHeader() {
            return header;
        }

        public void setHeader(List<UserPositionsBean> header) {
            this.header = header;
        }

        public void setBaseSize(double baseSize) {
            this.baseSize = baseSize;
        }

        public void setClosedQuantity(double closedQuantity) {
            this.closedQuantity = closedQuantity;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * The annotation marks this constructor as meant to be private outside tests. Lint tooling
         * may flag other callers, but Java itself does not block them.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        public UserPositionsBean() {

        }

        /**
         * True only for group members; a head and an ungrouped position both return false.
         */
        public boolean isPaired() {
            return pair != null;
        }

        public boolean isHedging() {
            return hedging;
        }

        /**
         * Tries to add another to this head's group and returns whether it did. A match needs the
         * same instrument ignoring case and the same leverage, or another already pointing at this
         * as its pair. this.instrument and this.direction must be non-null because they are
         * dereferenced. The self check comes first, so a position never joins its own header. On a
         * match, another's pair is overwritten with this.
         */
        public boolean findPair(UserPositionsBean another) {
            if (another == this) return false;
            // Example: a head ABC/10 matches another abc/10. An ABC/20 does not match unless its
            // pair is already this head.
            if ((instrument.equalsIgnoreCase(another.instrument) && leverage == another.leverage) || another.getPair() == this) {
                if (header == null) {
                    header = new ArrayList<>();
                }
                // contains uses equals, which is not overridden here, so duplicates are judged by
                // identity. A repeat call leaves the list unchanged but still refreshes another's
                // pair and hedging.
                if (!header.contains(another)) {
                    header.add(another);
                }
                // Only the head's direction is compared, and only until hedging is on. Example:
                // with a LONG head, member B LONG keeps the flag false. Member C SHORT turns it
                // true, and the loop marks B and C, since C is already in the header.
                if (!hedging && !direction.equalsIgnoreCase(another.direction)) {
                    hedging = true;
                    for (UserPositionsBean sub : header) {
                        sub.hedging = hedging; //特殊，也要标注。
                    }
                }
                // Copies the head's flag to the newcomer, so members added after hedging turned on
                // get true without another loop.
                another.hedging = hedging;
                another.pair = this;
                return true;
            }
            return false;
        }


        /**
         * The order here must match the Parcel constructor field for field. Parcel stores no field
         * names, so a swap or a missing read shifts every later value. pair, header, items, and
         * the boxed and Object fields are not written, so an unparceled copy holds them as null
         * and has no group links.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.baseSize);
            dest.writeDouble(this.closedQuantity);
            dest.writeLong(this.createdDate);
            dest.writeString(this.direction);
            dest.writeDouble(this.fee);
            dest.writeString(this.forceClosePrice);
            dest.writeDouble(this.fundingFee);
            dest.writeDouble(this.fundingSettle);
            dest.writeLong(this.id);
            dest.writeString(this.instrument);
            dest.writeDouble(this.isProfession);
            dest.writeInt(this.leaderId);
            dest.writeInt(this.leverage);
            dest.writeDouble(this.margin);
            dest.writeDouble(this.openPrice);
            dest.writeDouble(this.orderPrice);
            dest.writeString(this.originalType);
            dest.writeInt(this.parentId);
            dest.writeInt(this.partnerId);
            dest.writeString(this.posType);
            dest.writeInt(this.positionModel);
            dest.writeDouble(this.profitUnreal);
            dest.writeDouble(this.quantity);
            dest.writeString(this.source);
            dest.writeString(this.status);
            dest.writeDouble(this.stopLossPrice);
            dest.writeDouble(this.stopLossRate);
            dest.writeDouble(this.stopProfitPrice);
            dest.writeDouble(this.stopProfitRate);
            dest.writeLong(this.updatedDate);
            dest.writeInt(this.userId);
            dest.writeDouble(this.currentPiece);
            dest.writeInt(this.contractType);
            dest.writeString(this.liquidateBy);
            dest.writeDouble(this.netProfit);
            dest.writeDouble(this.triggerPrice);
            dest.writeInt(this.triggerType);
            dest.writeInt(this.quantityUnit);
            dest.writeInt(this.isShare);
            dest.writeDouble(this.floating);
            dest.writeDouble(this.closePrice);
            dest.writeDouble(this.unrealizedPnl);
            // The boolean goes out as one byte, 1 or 0; the reader treats any non-zero byte as
            // true.
            dest.writeByte(this.hedging ? (byte) 1 : (byte) 0);
            dest.writeLong(this.stopProfitDate);
            dest.writeLong(this.stopLossDate);
            dest.writeString(this.stopProfitTriggerType);
            dest.writeDouble(this.stopProfitTriggerPrice);
            dest.writeString(this.stopProfitTriggerTime);
            dest.writeString(this.stopLossTriggerType);
            dest.writeDouble(this.stopLossTriggerPrice);
            dest.writeString(this.stopLossTriggerTime);
            dest.writeInt(this.freezeQuantity);
            dest.writeInt(this.open);
            dest.writeInt(this.strategyType);
        }

        /**
         * Reads fields in the writer's exact order, so a new field must be added at the same
         * position in both.
         */
        protected UserPositionsBean(Parcel in) {
            this.baseSize = in.readDouble();
            this.closedQuantity = in.readDouble();
            this.createdDate = in.readLong();
            this.direction = in.readString();
            this.fee = in.readDouble();
            this.forceClosePrice = in.readString();
            this.fundingFee = in.readDouble();
            this.fundingSettle = in.readDouble();
            this.id = in.readLong();
            this.instrument = in.readString();
            this.isProfession = in.readDouble();
            this.leaderId = in.readInt();
            this.leverage = in.readInt();
            this.margin = in.readDouble();
            this.openPrice = in.readDouble();
            this.orderPrice = in.readDouble();
            this.originalType = in.readString();
            this.parentId = in.readInt();
            this.partnerId = in.readInt();
            this.posType = in.readString();
            this.positionModel = in.readInt();
            this.profitUnreal = in.readDouble();
            this.quantity = in.readDouble();
            this.source = in.readString();
            this.status = in.readString();
            this.stopLossPrice = in.readDouble();
            this.stopLossRate = in.readDouble();
            this.stopProfitPrice = in.readDouble();
            this.stopProfitRate = in.readDouble();
            this.updatedDate = in.readLong();
            this.userId = in.readInt();
            this.currentPiece = in.readDouble();
            this.contractType = in.readInt();
            this.liquidateBy = in.readString();
            this.netProfit = in.readDouble();
            this.triggerPrice = in.readDouble();
            this.triggerType = in.readInt();
            this.quantityUnit = in.readInt();
            this.isShare = in.readInt();
            this.floating = in.readDouble();
            this.closePrice = in.readDouble();
            this.unrealizedPnl = in.readDouble();
            this.hedging = in.readByte() != 0;
            this.stopProfitDate = in.readLong();
            this.stopLossDate = in.readLong();
            this.stopProfitTriggerType = in.readString();
            this.stopProfitTriggerPrice = in.readDouble();
            this.stopProfitTriggerTime = in.readString();
            this.stopLossTriggerType = in.readString();
            this.stopLossTriggerPrice = in.readDouble();
            this.stopLossTriggerTime = in.readString();
            this.freezeQuantity = in.readInt();
            this.open = in.readInt();
            this.strategyType = in.readInt();
        }

        @Override
        public int describeContents() {
            // 0 means the flattened data holds no file descriptors.
            return 0;
        }

        /**
         * Android finds this static field by name to rebuild instances from a Parcel; newArray
         * serves typed arrays.
         */
        public static final Creator<UserPositionsBean> CREATOR = new Creator<UserPositionsBean>() {
            @Override
            public UserPositionsBean createFromParcel(Parcel source) {
                return new UserPositionsBean(source);
            }

            @Override
            public UserPositionsBean[] newArray(int size) {
                return new UserPositionsBean[size];
            }
        };

        public int getFreezeQuantity() {
            return freezeQuantity;
        }

        public void setFreezeQuantity(int freezeQuantity) {
            this.freezeQuantity = freezeQuantity;
        }

        public long getStopProfitDate() {
            return stopProfitDate;
        }

        public void setStopProfitDate(long stopProfitDate) {
            this.stopProfitDate = stopProfitDate;
        }

        public long getStopLossDate() {
            return stopLossDate;
        }

        public void setStopLossDate(long stopLossDate) {
            this.stopLossDate = stopLossDate;
        }

        public String getStopProfitTriggerType() {
            return stopProfitTriggerType;
        }

        public void setStopProfitTriggerType(String stopProfitTriggerType) {
            this.stopProfitTriggerType = stopProfitTriggerType;
        }

        public double getStopProfitTriggerPrice() {
            return stopProfitTriggerPrice;
        }

        public void setStopProfitTriggerPrice(double stopProfitTriggerPrice) {
            this.stopProfitTriggerPrice = stopProfitTriggerPrice;
        }

        public String getStopProfitTriggerTime() {
            return stopProfitTriggerTime;
        }

        public void setStopProfitTriggerTime(String stopProfitTriggerTime) {
            this.stopProfitTriggerTime = stopProfitTriggerTime;
        }

        public String getStopLossTriggerType() {
            return stopLossTriggerType;
        }

        public void setStopLossTriggerType(String stopLossTriggerType) {
            this.stopLossTriggerType = stopLossTriggerType;
        }

        public double getStopLossTriggerPrice() {
            return stopLossTriggerPrice;
        }

        public void setStopLossTriggerPrice(double stopLossTriggerPrice) {
            this.stopLossTriggerPrice = stopLossTriggerPrice;
        }

        public String getStopLossTriggerTime() {
            return stopLossTriggerTime;
        }

        public void setStopLossTriggerTime(String stopLossTriggerTime) {
            this.stopLossTriggerTime = stopLossTriggerTime;
        }

        /**
         * Declared after the methods rather than with the other fields. They are still parceled,
         * after hedging and before open and strategyType.
         */
        private long stopProfitDate;
        private long stopLossDate;
        private String stopProfitTriggerType;
        private double stopProfitTriggerPrice;
        private String stopProfitTriggerTime;
        private String stopLossTriggerType;
        private double stopLossTriggerPrice;
        private String stopLossTriggerTime;
        private int freezeQuantity;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        /**
         * Starts at 0, the same as Java's default for int. The Parcel constructor overwrites it.
         */
        private int open = 0;
        private int strategyType;

        public int getStrategyType() {
            return strategyType;
        }

        public void setStrategyType(int strategyType) {
            this.strategyType = strategyType;
        }
    }

    /**
     * RateInfoBean is an inner, non-static class, so every instance needs an enclosing
     * LorravanUserUsableBalances to create it.
     */
    public class RateInfoBean {

        private double rate;
        private String rateType;

        public double getRate() {
            return rate;
        }

        public String getRateType() {
            return rateType;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setRateType(String rateType) {
            this.rateType = rateType;
        }
    }
}
