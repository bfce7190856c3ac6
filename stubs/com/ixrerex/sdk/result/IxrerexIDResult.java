// Stand-in for the Ixrerex SDK's ID-document result (a closed third-party SDK); only the fields callers read.
package com.ixrerex.sdk.result;

public class IxrerexIDResult extends IxrerexCredentialResult {
    private String address;
    private String country;
    private String firstName;

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getFirstName() {
        return firstName;
    }
}
