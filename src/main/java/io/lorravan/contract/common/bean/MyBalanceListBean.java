/*
 * Models a balance result: a Spot section with an open flag and a list of Wallet entries, one per
 * asset. Only Wallet can be parceled, serialized and sorted. Spot is an inner class bound to its
 * outer bean, while Wallet is static and can be created on its own. Sorting wallets compares only
 * the first letter of assetName.
 */
package io.lorravan.contract.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class MyBalanceListBean {

    private Spot spot;

    public Spot getSpot() {
        return spot;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    /**
     * As an inner class, Spot can only be created through an existing MyBalanceListBean; its list
     * stays null until set.
     */
    public class Spot {

        private boolean open;
        private List<Wallet> list;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public List<Wallet> getList() {
            return list;
        }

        public void setList(List<Wallet> list) {
            this.list = list;
        }
    }

    /**
     * Only seven fields travel through the parcel: assetName, frozen, available, total,
     * priceBTCUSD, priceToUSD and confirmHeight. bfb and color are not written, so after
     * unparceling they read as 0 even if they were set before. Java serialization keeps all nine
     * fields, since none is transient.
     */
    public static class Wallet implements Serializable, Parcelable, Comparable<Wallet> {
        private String assetName;
        private double frozen;
        private double available;
        private double total;
        private double priceBTCUSD;
        private double priceToUSD;
        private String confirmHeight;
        private float bfb;
        private int color;

        public String getAssetName() {
            return assetName;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }

        public double getFrozen() {
            return frozen;
        }

        public void setFrozen(double frozen) {
            this.frozen = frozen;
        }

        public double getAvailable() {
            return available;
        }

        public float getBfb() {
            return bfb;
        }

        public void setBfb(float bfb) {
            this.bfb = bfb;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setAvailable(double available) {
            this.available = available;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getPriceBTCUSD() {
            return priceBTCUSD;
        }

        public void setPriceBTCUSD(double priceBTCUSD) {
            this.priceBTCUSD = priceBTCUSD;
        }

        public double getPriceToUSD() {
            return priceToUSD;
        }

        public void setPriceToUSD(double priceToUSD) {
            this.priceToUSD = priceToUSD;
        }

        public String getConfirmHeight() {
            return confirmHeight;
        }

        public void setConfirmHeight(String confirmHeight) {
            this.confirmHeight = confirmHeight;
        }

        /**
         * Leaves every field at its default: null for the strings and 0 for the numbers.
         */
        public Wallet() {
        }

        /**
         * Reads the seven parceled fields in the order writeToParcel writes them, so the two
         * methods must change together.
         */
        public Wallet(Parcel in) {
            assetName = in.readString();
            frozen = in.readDouble();
            available = in.readDouble();
            total = in.readDouble();
            priceBTCUSD = in.readDouble();
            priceToUSD = in.readDouble();
            confirmHeight = in.readString();
        }

        public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
            @Override
            public Wallet createFromParcel(Parcel in) {
                return new Wallet(in);
            }

            @Override
            public Wallet[] newArray(int size) {
                return new Wallet[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The two strings come before and after the five doubles, matching the read order in
            // the Parcel constructor.
            dest.writeString(assetName);
            dest.writeDouble(frozen);
            dest.writeDouble(available);
            dest.writeDouble(total);
            dest.writeDouble(priceBTCUSD);
            dest.writeDouble(priceToUSD);
            dest.writeString(confirmHeight);
        }

        /**
         * Orders wallets by the first character of assetName alone, returned as a char difference:
         * "BTC" against "ADA" gives 'B' - 'A' = 1, so the second sorts first. Names that share a
         * first letter compare as equal, and uppercase sorts before lowercase because raw char
         * codes are compared. A null or empty assetName on either side throws.
         */
        @Override
        public int compareTo(@NonNull Wallet o) {
            return this.getAssetName().charAt(0) - o.getAssetName().charAt(0);
        }
    }
}
