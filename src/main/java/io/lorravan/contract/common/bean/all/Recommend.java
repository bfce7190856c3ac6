/*
 * Holds one recommended trading-pair entry: its pair and display names, two name parts, an area, a
 * price, a sort index and two int type codes. It has plain getters and setters only, and no
 * meaning is given to the type codes here.
 */
package io.lorravan.contract.common.bean.all;

public class Recommend {
    private String createTime;
    /**
     * The id is a boxed Integer, so it can stay null when absent, while the int fields below fall
     * back to 0.
     */
    private Integer id;
    private String first;
    private String second;
    private String pair;
    private String pairName;
    private String area;
    /**
     * The bean only stores sortIndex; whatever orders entries by it does so elsewhere.
     */
    private int sortIndex;
    private double price;
    private int dataType;
    private int redirectType;

    public String getArea() {
        return area;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDataType() {
        return dataType;
    }

    public String getFirst() {
        return first;
    }

    public Integer getId() {
        return id;
    }

    public String getPair() {
        return pair;
    }

    public String getPairName() {
        return pairName;
    }

    public double getPrice() {
        return price;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getSecond() {
        return second;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPairName(String pairName) {
        this.pairName = pairName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
