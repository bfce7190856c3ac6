// Stand-in for the ixrerex SDK's MRZ line data (SDK not served): only the fields its callers set.
package com.ixrerex.core;

public class IxrerexMrzData {
    public String mrzLine1;
    public String mrzLine2;
    public String mrzLine3;
    public boolean isDobValid;
    public boolean isIdNumberValid;
    public boolean isExpiryDateValid;
    public boolean isPersonalNumberValid;
    public boolean isCompositeValid;
}
