/*
 * Holds one order-book snapshot of two Depth lists, buys and sells, plus strings, a flag and an
 * int id. It implements Parcelable so Android can pass it between components. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR is the hook Android calls to rebuild an instance. getMaxAmount is the only method with
 * logic: it scans both lists for the largest amount.
 */
package io.lorravan.contract.common.bean.hpx;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 交易所行情数据
 */

public class TradeHpx implements Parcelable {
    /**
     * Null until setBuys is called on an instance made with the no-arg constructor. After a parcel
     * round trip it is never null, because the constructor always allocates a list.
     */
    private ArrayList<Depth> buys; //买单
    private String earlier;
    private String exchangeCode;
    private String p_new; //最新成交
    private String pricePlace;
    private String rightCionToCnyt;
    private boolean selfExchange;
    private int exchangeId;
    private ArrayList<Depth> sells;

    public ArrayList<Depth> getBuys() {
        return buys;
    }

    public String getEarlier() {
        return earlier;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public int getExchangeId() {
        return exchangeId;
    }
    /**
     * Starts from 0, so it returns 0 when both lists are null or empty, and an amount at or below
     * 0 never wins. Each amount string goes through Double.parseDouble, so a non-numeric amount
     * throws NumberFormatException. Example: sells "1.5" and "3" with buys "2" gives 3.0.
     */
    public double getMaxAmount() {
        double max = 0;
        // Guarded because an unset sells list is null, and iterating it would throw.
        if (sells != null) {
            for (Depth s : sells) {
                if (Double.parseDouble(s.getAmount())>max)
                max =  Double.parseDouble(s.getAmount());
            }
        }
        if (buys != null) {
            for (Depth b : buys) {
                if (Double.parseDouble(b.getAmount())>max)
                max =  Double.parseDouble(b.getAmount());
            }
        }
        return max;
    }
    public String getP_new() {
        return p_new;
    }

    public String getPricePlace() {
        return pricePlace;
    }

    public String getRightCionToCnyt() {
        return rightCionToCnyt;
    }

    public ArrayList<Depth> getSells() {
        return sells;
    }

    public boolean isSelfExchange() {
        return selfExchange;
    }

    public void setBuys(ArrayList<Depth> buys) {
        this.buys = buys;
    }

    public void setEarlier(String earlier) {
        this.earlier = earlier;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setP_new(String p_new) {
        this.p_new = p_new;
    }

    public void setPricePlace(String pricePlace) {
        this.pricePlace = pricePlace;
    }

    public void setRightCionToCnyt(String rightCionToCnyt) {
        this.rightCionToCnyt = rightCionToCnyt;
    }

    public void setSelfExchange(boolean selfExchange) {
        this.selfExchange = selfExchange;
    }

    public void setSells(ArrayList<Depth> sells) {
        this.sells = sells;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field. Each list element goes through Parcel's generic value writing, so Depth must be a
        // type Parcel can write.
        dest.writeList(this.buys);
        dest.writeString(this.earlier);
        dest.writeString(this.exchangeCode);
        dest.writeString(this.p_new);
        dest.writeString(this.pricePlace);
        dest.writeString(this.rightCionToCnyt);
        // A boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.selfExchange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.exchangeId);
        dest.writeList(this.sells);
    }

    public TradeHpx() {
    }

    protected TradeHpx(Parcel in) {
        // readList appends into an existing list, so the list is created first. A null list
        // written by writeList reads back as an empty list, not null.
        this.buys = new ArrayList<Depth>();
        in.readList(this.buys, Depth.class.getClassLoader());
        this.earlier = in.readString();
        this.exchangeCode = in.readString();
        this.p_new = in.readString();
        this.pricePlace = in.readString();
        this.rightCionToCnyt = in.readString();
        this.selfExchange = in.readByte() != 0;
        this.exchangeId = in.readInt();
        this.sells = new ArrayList<Depth>();
        in.readList(this.sells, Depth.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class, so it must stay
     * public, static and final.
     */
    public static final Parcelable.Creator<TradeHpx> CREATOR = new Parcelable.Creator<TradeHpx>() {
        @Override
        public TradeHpx createFromParcel(Parcel source) {
            return new TradeHpx(source);
        }

        @Override
        public TradeHpx[] newArray(int size) {
            return new TradeHpx[size];
        }
    };
}
