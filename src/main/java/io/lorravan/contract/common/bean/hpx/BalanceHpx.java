/*
 * Carries a totals string and a list of per-coin Inner records, both Parcelable so the whole
 * object can pass through an Android Parcel. Each class writes its fields in one fixed order, and
 * its Parcel constructor reads them back in exactly that order. Adding, removing or reordering a
 * field means changing both places together, or every later value lands in the wrong field.
 */
package io.lorravan.contract.common.bean.hpx;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BalanceHpx implements Parcelable {

    private String totals;
    /**
     * May be null until set; a null list survives a parcel round trip as null, because
     * writeTypedList marks it and createTypedArrayList returns null for that mark.
     */
    private ArrayList<Inner> userCapital;

    public String getTotals() {
        return totals;
    }

    public ArrayList<Inner> getUserCapital() {
        return userCapital;
    }

    public void setTotals(String totals) {
        this.totals = totals;
    }

    public void setUserCapital(ArrayList<Inner> userCapital) {
        this.userCapital = userCapital;
    }

    /**
     * One coin's balance row; all amounts and rates are kept as strings, so no rounding happens
     * here and any arithmetic needs parsing first.
     */
    public static class Inner implements Parcelable {
        private String coinlogo;
        private String deposit;
        private String fcoinName;
        private String ffrozen;
        private String fshortname;
        /**
         * Boxed so an absent value stays null, while state below is a primitive int that defaults
         * to 0.
         */
        private Integer hasmemo;
        private String isRecharge;
        private String isWithdraw;
        private String rateCnyt;
        private String total;
        private String usdtCnyt;
        private String convertCnyt;
        private int state;

        public String getCoinlogo() {
            return coinlogo;
        }

        public String getConvertCnyt() {
            return convertCnyt;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getFcoinName() {
            return fcoinName;
        }

        public String getFfrozen() {
            return ffrozen;
        }

        public String getFshortname() {
            return fshortname;
        }

        public Integer getHasmemo() {
            return hasmemo;
        }

        public String getIsRecharge() {
            return isRecharge;
        }

        public String getIsWithdraw() {
            return isWithdraw;
        }

        public String getRateCnyt() {
            return rateCnyt;
        }

        public int getState() {
            return state;
        }

        public String getTotal() {
            return total;
        }

        public String getUsdtCnyt() {
            return usdtCnyt;
        }

        public void setCoinlogo(String coinlogo) {
            this.coinlogo = coinlogo;
        }

        public void setConvertCnyt(String convertCnyt) {
            this.convertCnyt = convertCnyt;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public void setFcoinName(String fcoinName) {
            this.fcoinName = fcoinName;
        }

        public void setFfrozen(String ffrozen) {
            this.ffrozen = ffrozen;
        }

        public void setFshortname(String fshortname) {
            this.fshortname = fshortname;
        }

        public void setHasmemo(Integer hasmemo) {
            this.hasmemo = hasmemo;
        }

        public void setIsRecharge(String isRecharge) {
            this.isRecharge = isRecharge;
        }

        public void setIsWithdraw(String isWithdraw) {
            this.isWithdraw = isWithdraw;
        }

        public void setRateCnyt(String rateCnyt) {
            this.rateCnyt = rateCnyt;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUsdtCnyt(String usdtCnyt) {
            this.usdtCnyt = usdtCnyt;
        }

        /**
         * Lets callers build an empty row and fill it through setters.
         */
        public Inner() {
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.coinlogo);
            dest.writeString(this.deposit);
            dest.writeString(this.fcoinName);
            dest.writeString(this.ffrozen);
            dest.writeString(this.fshortname);
            // writeValue stores a type tag first, so a null hasmemo is written and read back as
            // null; writeInt would not allow that.
            dest.writeValue(this.hasmemo);
            dest.writeString(this.isRecharge);
            dest.writeString(this.isWithdraw);
            dest.writeString(this.rateCnyt);
            dest.writeString(this.total);
            dest.writeString(this.usdtCnyt);
            dest.writeString(this.convertCnyt);
            // Written last and so read last; a primitive int needs no null marker.
            dest.writeInt(this.state);
        }

        /**
         * CREATOR calls this to rebuild a row from the parcel.
         */
        protected Inner(Parcel in) {
            this.coinlogo = in.readString();
            this.deposit = in.readString();
            this.fcoinName = in.readString();
            this.ffrozen = in.readString();
            this.fshortname = in.readString();
            // readValue returns an Object, so the result is cast back to Integer.
            this.hasmemo = (Integer) in.readValue(Integer.class.getClassLoader());
            this.isRecharge = in.readString();
            this.isWithdraw = in.readString();
            this.rateCnyt = in.readString();
            this.total = in.readString();
            this.usdtCnyt = in.readString();
            this.convertCnyt = in.readString();
            this.state = in.readInt();
        }

        /**
         * The Parcelable machinery looks up this public static field by the name CREATOR to
         * rebuild rows and arrays of rows.
         */
        public static final Creator<Inner> CREATOR = new Creator<Inner>() {
            @Override
            public Inner createFromParcel(Parcel source) {
                return new Inner(source);
            }

            @Override
            public Inner[] newArray(int size) {
                return new Inner[size];
            }
        };
    }

    public BalanceHpx() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totals);
        // Writes each Inner with its own writeToParcel; the reader must use Inner.CREATOR to
        // match.
        dest.writeTypedList(this.userCapital);
    }

    /**
     * Reads totals and then the list, matching the write order.
     */
    protected BalanceHpx(Parcel in) {
        this.totals = in.readString();
        this.userCapital = in.createTypedArrayList(Inner.CREATOR);
    }

    public static final Creator<BalanceHpx> CREATOR = new Creator<BalanceHpx>() {
        @Override
        public BalanceHpx createFromParcel(Parcel source) {
            return new BalanceHpx(source);
        }

        @Override
        public BalanceHpx[] newArray(int size) {
            return new BalanceHpx[size];
        }
    };
}
