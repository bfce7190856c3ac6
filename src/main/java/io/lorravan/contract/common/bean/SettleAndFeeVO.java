/*
 * Serializable holder for a grid position's settlement figures, set through setters and read back
 * with no computation. The direction is stored twice, as a String and as a boxed Integer, and each
 * is set on its own, so nothing keeps the two consistent. quantity is primitive and reads 0 until
 * set, while the price and fee fields are boxed Doubles that stay null until set.
 */
package io.lorravan.contract.common.bean;

/**
 * Settlement and fee figures of a grid's position: direction, held quantity, average open and close cost,
 * liquidation price and fees paid.
 */
public class SettleAndFeeVO implements java.io.Serializable {
    private String direction;
    /**
     * Boxed, so it can be null; unboxing a null value into an int throws NullPointerException, so
     * check it first.
     */
    private Integer direction_2;
    private int quantity;
    private Double avgCost;
    private Double closeCost;
    private Double liquidationPrice;
    private Double fee;
    private String gridId;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public Integer getDirection_2() {
        return direction_2;
    }

    public void setDirection_2(Integer direction_2) {
        this.direction_2 = direction_2;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getAvgCost() {
        return avgCost;
    }

    public void setAvgCost(Double avgCost) {
        this.avgCost = avgCost;
    }

    public Double getCloseCost() {
        return closeCost;
    }

    public void setCloseCost(Double closeCost) {
        this.closeCost = closeCost;
    }

    public Double getLiquidationPrice() {
        return liquidationPrice;
    }

    public void setLiquidationPrice(Double liquidationPrice) {
        this.liquidationPrice = liquidationPrice;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    /** Id of the grid these figures belong to; the grid's stop prices are changed by it. */
    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }
}
