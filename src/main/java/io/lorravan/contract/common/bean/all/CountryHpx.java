/*
 * Stores a country String and a country code, parcels both in order, and extracts the text between
 * parentheses in country plus its upper-cased first letter.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryHpx implements Parcelable {

    private String country;
    private String countryCode;

    public CountryHpx() {
    }

    public CountryHpx(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * country must be non-null; without '、' it returns the bracketed text, and with '、' it joins
     * the bracketed text of the first two pieces with a comma.
     */
    public String getEnName() {
        if(!getCountry().contains("、")){
            return getEnName(getCountry());
        }else{
            String[] split = getCountry().split("、");
            // For "A(Foo)、B(Bar)" this gives "Foo,Bar".
            return getEnName(split[0]) + "," + getEnName(split[1]);

        }
    }

    /**
     * Upper-cases only the first character of getEnName, so "foo" gives "F".
     */
    public String getFirstChar() {
        return getEnName().substring(0, 1).toUpperCase();
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Takes the first '(' and first ')'; for "X(Abc)" indexOf gives 1 and 5, so substring(2, 5)
     * returns "Abc".
     */
    private String getEnName(String name) {
        return name.substring(name.indexOf("(") + 1, name.indexOf(")"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.countryCode);
    }

    protected CountryHpx(Parcel in) {
        this.country = in.readString();
        this.countryCode = in.readString();
    }

    public static final Parcelable.Creator<CountryHpx> CREATOR = new Parcelable.Creator<CountryHpx>() {
        @Override
        public CountryHpx createFromParcel(Parcel source) {
            return new CountryHpx(source);
        }

        @Override
        public CountryHpx[] newArray(int size) {
            return new CountryHpx[size];
        }
    };
}
