/*
 * Holds one page of exchange records: a list of rows plus two long ids, nextId and prevId, that
 * this class only stores. Each row is a RowsBean. A row can be written to an Android Parcel and
 * rebuilt from one through its CREATOR. The outer class is not Parcelable, so only single rows or
 * arrays of rows can cross a Parcel boundary. Reading and writing a row both depend on one fixed
 * field order shared by the Parcel constructor and writeToParcel.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("unused")
public class ExchangeRecordBean {

    public long nextId;
    public long prevId;
    /**
     * Null until something assigns it. To pass the page through a Parcel, the rows must be handled
     * one by one, because ExchangeRecordBean itself has no parcel support.
     */
    public List<RowsBean> rows;

    /**
     * One record. Amounts, prices and rates are doubles; commission and exchangeFee are Strings;
     * createdDate and updatedDate are longs; the two currency ids, id and status are ints.
     */
    public static class RowsBean implements Parcelable {

        private String commission;
        private double commissionRate;
        private long createdDate;
        private int id;
        private String note;
        private double price;
        private double sourceChangeNum;
        private double exchangeSuccessAmount;
        private String sourceCurrencyCode;
        private String exchangePlatform;
        private int sourceCurrencyId;
        private int status;
        private double targetChangeNum;
        private String targetCurrencyCode;
        private int targetCurrencyId;
        private long updatedDate;
        private String userId;
        private String uuid;
        private String exchangeFee;
        /**
         * Declared as Object and left out of the parcel format: writeToParcel never writes it and
         * the Parcel constructor never reads it. A row rebuilt from a Parcel therefore has type
         * null until setType is called.
         */
        private Object type;

        /**
         * The only declared constructor, so Java adds no no-arg one. It reads values in exactly
         * the order writeToParcel writes them: commission, commissionRate, createdDate, id, note,
         * and so on. Parcel data is positional, so adding, removing or reordering a field in one
         * method but not the other shifts every later read onto the wrong value.
         */
        protected RowsBean(Parcel in) {
            commission = in.readString();
            commissionRate = in.readDouble();
            createdDate = in.readLong();
            id = in.readInt();
            note = in.readString();
            price = in.readDouble();
            sourceChangeNum = in.readDouble();
            exchangeSuccessAmount = in.readDouble();
            sourceCurrencyCode = in.readString();
            exchangePlatform = in.readString();
            sourceCurrencyId = in.readInt();
            status = in.readInt();
            targetChangeNum = in.readDouble();
            targetCurrencyCode = in.readString();
            targetCurrencyId = in.readInt();
            updatedDate = in.readLong();
            userId = in.readString();
            uuid = in.readString();
            exchangeFee = in.readString();
        }

        /**
         * Android finds this static field by the name CREATOR when unparcelling. createFromParcel
         * hands off to the protected constructor, and newArray returns an array of the requested
         * size filled with nulls.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };

        public String getCommission() {
            return commission;
        }

        public double getCommissionRate() {
            return commissionRate;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public String getExchangeFee() {
            return exchangeFee;
        }

        public String getExchangePlatform() {
            return exchangePlatform;
        }

        public double getExchangeSuccessAmount() {
            return exchangeSuccessAmount;
        }

        public int getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public double getPrice() {
            return price;
        }

        public double getSourceChangeNum() {
            return sourceChangeNum;
        }

        public String getSourceCurrencyCode() {
            return sourceCurrencyCode;
        }

        public int getSourceCurrencyId() {
            return sourceCurrencyId;
        }

        public int getStatus() {
            return status;
        }

        public double getTargetChangeNum() {
            return targetChangeNum;
        }

        public String getTargetCurrencyCode() {
            return targetCurrencyCode;
        }

        public int getTargetCurrencyId() {
            return targetCurrencyId;
        }

        public Object getType() {
            return type;
        }

        public long getUpdatedDate() {
            return updatedDate;
        }

        public String getUserId() {
            return userId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setCommissionRate(double commissionRate) {
            this.commissionRate = commissionRate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public void setExchangeFee(String exchangeFee) {
            this.exchangeFee = exchangeFee;
        }

        public void setExchangePlatform(String exchangePlatform) {
            this.exchangePlatform = exchangePlatform;
        }

        public void setExchangeSuccessAmount(double exchangeSuccessAmount) {
            this.exchangeSuccessAmount = exchangeSuccessAmount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSourceChangeNum(double sourceChangeNum) {
            this.sourceChangeNum = sourceChangeNum;
        }

        public void setSourceCurrencyCode(String sourceCurrencyCode) {
            this.sourceCurrencyCode = sourceCurrencyCode;
        }

        public void setSourceCurrencyId(int sourceCurrencyId) {
            this.sourceCurrencyId = sourceCurrencyId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTargetChangeNum(double targetChangeNum) {
            this.targetChangeNum = targetChangeNum;
        }

        public void setTargetCurrencyCode(String targetCurrencyCode) {
            this.targetCurrencyCode = targetCurrencyCode;
        }

        public void setTargetCurrencyId(int targetCurrencyId) {
            this.targetCurrencyId = targetCurrencyId;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public void setUpdatedDate(long updatedDate) {
            this.updatedDate = updatedDate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 19 values, one for every field except type, in the order the Parcel constructor
         * expects. flags is not consulted because each value is a primitive or a String.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(commission);
            dest.writeDouble(commissionRate);
            dest.writeLong(createdDate);
            dest.writeInt(id);
            dest.writeString(note);
            dest.writeDouble(price);
            dest.writeDouble(sourceChangeNum);
            dest.writeDouble(exchangeSuccessAmount);
            dest.writeString(sourceCurrencyCode);
            dest.writeString(exchangePlatform);
            dest.writeInt(sourceCurrencyId);
            dest.writeInt(status);
            dest.writeDouble(targetChangeNum);
            dest.writeString(targetCurrencyCode);
            dest.writeInt(targetCurrencyId);
            dest.writeLong(updatedDate);
            dest.writeString(userId);
            dest.writeString(uuid);
            dest.writeString(exchangeFee);
        }
    }

}
