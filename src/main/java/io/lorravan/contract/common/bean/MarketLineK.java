/*
 * Holds one record of a market series as a mutable set of fields, with a getter and setter for
 * each field and Android Parcelable support so a record can be passed between components. The only
 * constructor reads a Parcel, and writeToParcel writes the same fields in exactly the same
 * sequence. Together the two methods form a positional format with no field names or version
 * marker. Adding, removing or reordering a field means changing both methods identically, or every
 * later field is read from the wrong bytes. CREATOR is the entry point Android uses to rebuild
 * records and arrays of them.
 */
package io.lorravan.contract.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Apart from the parcel code and accessors, the class has no logic: nothing here derives one field
 * from another, so keeping the numeric fields consistent with each other is up to whoever calls
 * the setters.
 */
public class MarketLineK implements Parcelable {
    /**
     * The two String fields are the only reference fields and lead the parcel; they stay null
     * until set or until read back from a parcel that carried null.
     */
    private String _id;
    private String market;
    /**
     * created and m are the two long fields; in the parcel created follows the strings and m
     * follows the five floats.
     */
    private long created;
    /**
     * o, h, l, c and v are the only float fields, so a double must be cast to float before these
     * setters accept it, keeping about seven significant digits.
     */
    private float o;
    private float h;
    private float l;
    private float c;
    private float v;

    private long m;
    /**
     * Every numeric field from here through openY is a double and travels through the parcel in
     * declaration order, which both the constructor and writeToParcel follow.
     */
    private double upDnAmount;
    private double upDnRate;

    private double priceMa5;
    private double priceMa10;
    private double priceMa30;
    private double ema5;
    private double ema10;
    private double ema30;
    private double ema;
    private double volumeMa5;
    private double volumeMa10;
    private double bollMb;
    private double bollUp;
    private double bollDn;
    private double macd;
    private double dea;
    private double dif;
    private double k;
    private double d;
    private double j;
    private double rs1;
    private double rs2;
    private double rs3;
    /**
     * These four are the last doubles in the parcel, written just before the flag byte.
     */
    private double leftX;
    private double rightX;
    private double closeY;
    private double openY;

    /**
     * Stays false until setInitFinish(true) runs or a parcel holding a nonzero byte is read.
     */
    private boolean initFinish;


    public double getBollDn() {
        return this.bollDn;
    }

    public double getBollMb() {
        return this.bollMb;
    }

    public double getBollUp() {
        return this.bollUp;
    }

    public float getC() {
        return this.c;
    }

    public double getCloseY() {
        return this.closeY;
    }

    public long getCreated() {
        return this.created;
    }

    public double getD() {
        return this.d;
    }

    public double getDea() {
        return this.dea;
    }

    public double getDif() {
        return this.dif;
    }

    public double getEma() {
        return this.ema;
    }

    public double getEma10() {
        return this.ema10;
    }

    public double getEma30() {
        return this.ema30;
    }

    public double getEma5() {
        return this.ema5;
    }

    public float getH() {
        return this.h;
    }

    public double getJ() {
        return this.j;
    }

    public double getK() {
        return this.k;
    }

    public float getL() {
        return this.l;
    }

    public double getLeftX() {
        return this.leftX;
    }

    public long getM() {
        return this.m;
    }

    public double getMacd() {
        return this.macd;
    }

    public String getMarket() {
        return this.market;
    }

    public float getO() {
        return this.o;
    }

    public double getOpenY() {
        return this.openY;
    }

    public double getPriceMa10() {
        return this.priceMa10;
    }

    public double getPriceMa30() {
        return this.priceMa30;
    }

    public double getPriceMa5() {
        return this.priceMa5;
    }

    public double getRightX() {
        return this.rightX;
    }

    public double getRs1() {
        return this.rs1;
    }

    public double getRs2() {
        return this.rs2;
    }

    public double getRs3() {
        return this.rs3;
    }

    public double getUpDnAmount() {
        return this.upDnAmount;
    }

    public double getUpDnRate() {
        return this.upDnRate;
    }

    public float getV() {
        return this.v;
    }

    public double getVolumeMa10() {
        return this.volumeMa10;
    }

    public double getVolumeMa5() {
        return this.volumeMa5;
    }

    public String get_id() {
        return this._id;
    }

    public boolean isInitFinish() {
        return this.initFinish;
    }

    public void setBollDn(double bollDn) {
        this.bollDn = bollDn;
    }

    public void setBollMb(double bollMb) {
        this.bollMb = bollMb;
    }

    public void setBollUp(double bollUp) {
        this.bollUp = bollUp;
    }

    public void setC(float c) {
        this.c = c;
    }

    public void setCloseY(double closeY) {
        this.closeY = closeY;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setD(double d) {
        this.d = d;
    }

    public void setDea(double dea) {
        this.dea = dea;
    }

    public void setDif(double dif) {
        this.dif = dif;
    }

    public void setEma(double ema) {
        this.ema = ema;
    }

    public void setEma10(double ema10) {
        this.ema10 = ema10;
    }

    public void setEma30(double ema30) {
        this.ema30 = ema30;
    }

    public void setEma5(double ema5) {
        this.ema5 = ema5;
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setInitFinish(boolean initFinish) {
        this.initFinish = initFinish;
    }

    public void setJ(double j) {
        this.j = j;
    }

    public void setK(double k) {
        this.k = k;
    }

    public void setL(float l) {
        this.l = l;
    }

    public void setLeftX(double leftX) {
        this.leftX = leftX;
    }

    public void setM(long m) {
        this.m = m;
    }

    public void setMacd(double macd) {
        this.macd = macd;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setO(float o) {
        this.o = o;
    }

    public void setOpenY(double openY) {
        this.openY = openY;
    }

    public void setPriceMa10(double priceMa10) {
        this.priceMa10 = priceMa10;
    }

    public void setPriceMa30(double priceMa30) {
        this.priceMa30 = priceMa30;
    }

    public void setPriceMa5(double priceMa5) {
        this.priceMa5 = priceMa5;
    }

    public void setRightX(double rightX) {
        this.rightX = rightX;
    }

    public void setRs1(double rs1) {
        this.rs1 = rs1;
    }

    public void setRs2(double rs2) {
        this.rs2 = rs2;
    }

    public void setRs3(double rs3) {
        this.rs3 = rs3;
    }

    public void setUpDnAmount(double upDnAmount) {
        this.upDnAmount = upDnAmount;
    }

    public void setUpDnRate(double upDnRate) {
        this.upDnRate = upDnRate;
    }

    public void setV(float v) {
        this.v = v;
    }

    public void setVolumeMa10(double volumeMa10) {
        this.volumeMa10 = volumeMa10;
    }

    public void setVolumeMa5(double volumeMa5) {
        this.volumeMa5 = volumeMa5;
    }

    public void set_id(String id) {
        this._id = id;
    }


    /**
     * Rebuilds a record by reading values in the order writeToParcel emits them. Each read
     * advances the parcel position, so one mismatched type or skipped field shifts every following
     * value. Because it is protected, only the package, subclasses and CREATOR can call it.
     */
    protected MarketLineK(Parcel in) {
        _id = in.readString();
        market = in.readString();
        created = in.readLong();
        o = in.readFloat();
        h = in.readFloat();
        l = in.readFloat();
        c = in.readFloat();
        v = in.readFloat();
        // m is read here, between the floats and the doubles, because that is where writeToParcel
        // puts it.
        m=in.readLong();
        upDnAmount = in.readDouble();
        upDnRate = in.readDouble();
        priceMa5 = in.readDouble();
        priceMa10 = in.readDouble();
        priceMa30 = in.readDouble();
        ema5 = in.readDouble();
        ema10 = in.readDouble();
        ema30 = in.readDouble();
        ema = in.readDouble();
        volumeMa5 = in.readDouble();
        volumeMa10 = in.readDouble();
        bollMb = in.readDouble();
        bollUp = in.readDouble();
        bollDn = in.readDouble();
        macd = in.readDouble();
        dea = in.readDouble();
        dif = in.readDouble();
        k = in.readDouble();
        d = in.readDouble();
        j = in.readDouble();
        rs1 = in.readDouble();
        rs2 = in.readDouble();
        rs3 = in.readDouble();
        leftX = in.readDouble();
        rightX = in.readDouble();
        closeY = in.readDouble();
        openY = in.readDouble();
        // Any nonzero byte counts as true, so the 1 or 0 written by writeToParcel gives back the
        // original flag.
        initFinish = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when unparceling. newArray lets it allocate
     * typed arrays; for example, newArray(3) returns three null slots to be filled.
     */
    public static final Creator<MarketLineK> CREATOR = new Creator<MarketLineK>() {
        @Override
        public MarketLineK createFromParcel(Parcel in) {
            return new MarketLineK(in);
        }

        @Override
        public MarketLineK[] newArray(int size) {
            return new MarketLineK[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which matches a payload made only of
        // strings and primitives.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the format the constructor reads back, so it must stay
        // identical to that read sequence.
        dest.writeString(_id);
        dest.writeString(market);
        dest.writeLong(created);
        dest.writeFloat(o);
        dest.writeFloat(h);
        dest.writeFloat(l);
        dest.writeFloat(c);
        dest.writeFloat(v);
        // m goes between the floats and the doubles, mirroring its position in the constructor.
        dest.writeLong(m);
        dest.writeDouble(upDnAmount);
        dest.writeDouble(upDnRate);
        dest.writeDouble(priceMa5);
        dest.writeDouble(priceMa10);
        dest.writeDouble(priceMa30);
        dest.writeDouble(ema5);
        dest.writeDouble(ema10);
        dest.writeDouble(ema30);
        dest.writeDouble(ema);
        dest.writeDouble(volumeMa5);
        dest.writeDouble(volumeMa10);
        dest.writeDouble(bollMb);
        dest.writeDouble(bollUp);
        dest.writeDouble(bollDn);
        dest.writeDouble(macd);
        dest.writeDouble(dea);
        dest.writeDouble(dif);
        dest.writeDouble(k);
        dest.writeDouble(d);
        dest.writeDouble(j);
        dest.writeDouble(rs1);
        dest.writeDouble(rs2);
        dest.writeDouble(rs3);
        dest.writeDouble(leftX);
        dest.writeDouble(rightX);
        dest.writeDouble(closeY);
        dest.writeDouble(openY);
        // The boolean is stored as one byte, 1 for true and 0 for false, because the constructor
        // reads it back with readByte.
        dest.writeByte((byte) (initFinish ? 1 : 0));
    }

}
