/*
 * Holds the OTC order quantity limits and a map from legal currency to its pay types, and derives
 * fiat limits and lookup views from them. Every view reads through draw(), which turns a null map
 * into an empty one. As a Parcelable, writeToParcel and the Parcel constructor must handle the
 * fields in the same order. The map is written as a count followed by key and list pairs.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * OTC trading configuration: the smallest and largest quantity one order may have.
 */
public class OTCConfigBean implements java.io.Serializable, Parcelable {
    private double minQuantity;
    private double maxQuantity;
    /** Legal currency name to the pay types offered for it, in config order. */
    private Map<String, List<RecordPayType>> payTypes;

    public OTCConfigBean() {
    }

    protected OTCConfigBean(Parcel in) {
        minQuantity = in.readDouble();
        maxQuantity = in.readDouble();
        // Any negative count, including the -1 written for a null map, leaves payTypes null. A
        // count of 0 yields an empty map.
        int size = in.readInt();
        if (size >= 0) {
            // LinkedHashMap keeps the order in which entries were written, so drawLegalCurrency
            // lists currencies in the same order after unparceling.
            payTypes = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                String currency = in.readString();
                payTypes.put(currency, in.createTypedArrayList(RecordPayType.CREATOR));
            }
        }
    }

    public double getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(double minQuantity) {
        this.minQuantity = minQuantity;
    }

    public double getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(double maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /** Smallest order amount in fiat at the given average price. */
    public double minPrice(double avgPrice) {
        // Example: minQuantity 100 at avgPrice 7.2 gives 720.
        return minQuantity * avgPrice;
    }

    /** Largest order amount in fiat at the given average price. */
    public double maxPrice(double avgPrice) {
        // Example: maxQuantity 5000 at avgPrice 7.2 gives 36000.
        return maxQuantity * avgPrice;
    }

    /** Legal currency to its pay types; empty when the config has none. */
    public Map<String, List<RecordPayType>> draw() {
        // The fallback is a new map on every call, so putting entries into it never changes the
        // bean.
        return payTypes != null ? payTypes : new LinkedHashMap<>();
    }

    /** The legal currencies of the config, in config order. */
    public List<String> drawLegalCurrency() {
        // Returns a copy of the keys, so changing the list leaves the config untouched.
        return new ArrayList<>(draw().keySet());
    }

    /** Pay type number to name, over the pay types of every currency. */
    public Map<Integer, String> drawPayType() {
        Map<Integer, String> names = new LinkedHashMap<>();
        for (List<RecordPayType> types : draw().values()) {
            if (types == null) continue;
            for (RecordPayType type : types) {
                // A type number listed under several currencies keeps the name from the last
                // currency in map order, because put overwrites the earlier name.
                names.put(type.getType(), type.getName());
            }
        }
        return names;
    }

    /** The pay type numbers offered for the given legal currency; empty when it has none. */
    public List<Integer> drawPayTypeInt(String legalCurrency) {
        List<Integer> ints = new ArrayList<>();
        List<RecordPayType> types = draw().get(legalCurrency);
        if (types != null) {
            for (RecordPayType type : types) {
                ints.add(type.getType());
            }
        }
        return ints;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(minQuantity);
        dest.writeDouble(maxQuantity);
        // Writing -1 and stopping keeps a null map distinct from an empty one, which writes 0.
        if (payTypes == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(payTypes.size());
        for (Map.Entry<String, List<RecordPayType>> entry : payTypes.entrySet()) {
            dest.writeString(entry.getKey());
            // writeTypedList writes its own length, with -1 for a null list, and
            // createTypedArrayList reads that back as null.
            dest.writeTypedList(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OTCConfigBean> CREATOR = new Creator<OTCConfigBean>() {
        @Override
        public OTCConfigBean createFromParcel(Parcel in) {
            return new OTCConfigBean(in);
        }

        @Override
        public OTCConfigBean[] newArray(int size) {
            return new OTCConfigBean[size];
        }
    };
}
