/*
 * Holds a persistable copy of the fields of an Android Address, stored under the "AddressModel"
 * key. setAddress is the only code here that fills the fields, and it overwrites every one of them
 * on each call. The getters only return the stored values, so before setAddress runs the
 * object-typed fields are null and both coordinates are 0.0.
 */
package com.ixrerex.core.models;

import android.location.Address;

import com.ixrerex.commons.PersistWith;
import com.ixrerex.core.model.StaticModel;

import java.util.ArrayList;
import java.util.Locale;

@PersistWith("AddressModel")
public class AddressModel implements StaticModel {

    /**
     * Replaced by a new list on every setAddress call, but the getter hands out this same list, so
     * a caller who changes it changes the stored state.
     */
    private ArrayList<String> addressLines;
    private String adminArea;
    private String countryCode;
    private String countryName;
    private String featureName;
    private double latitude;
    private Locale locale;
    private String locality;
    private double longitude;
    private String phone;
    private String postalCode;
    private String premises;
    private String subAdminArea;
    private String subLocality;
    private String subThoroughfare;
    private String thoroughfare;
    private String url;

    public ArrayList<String> getAddressLines() {
        return addressLines;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getFeatureName() {
        return featureName;
    }

    public double getLatitude() {
        return latitude;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getLocality() {
        return locality;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPremises() {
        return premises;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The address must be non-null, since its getters are called right away.
     */
    public void setAddress(Address address) {
        locale = address.getLocale();
        featureName = address.getFeatureName();
        // A new list is built each time so that lines from an earlier address are not kept and
        // added to.
        addressLines = new ArrayList<String>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            addressLines.add(address.getAddressLine(i));
        }
        adminArea = address.getAdminArea();
        subAdminArea = address.getSubAdminArea();
        locality = address.getLocality();
        subLocality = address.getSubLocality();
        thoroughfare = address.getThoroughfare();
        subThoroughfare = address.getSubThoroughfare();
        premises = address.getPremises();
        postalCode = address.getPostalCode();
        countryCode = address.getCountryCode();
        countryName = address.getCountryName();
        // Android's Address getLatitude and getLongitude throw IllegalStateException if no
        // coordinate was set, so such an address fails here after the earlier fields are already
        // overwritten.
        latitude = address.getLatitude();
        longitude = address.getLongitude();
        phone = address.getPhone();
        url = address.getUrl();
    }
}
