// Stand-in for the ixrerex SDK's MRZ document data (SDK not served): only the fields the NFC scan reads and sets.
package com.ixrerex.core.extraction.mrz.model;

import com.ixrerex.core.enums.EMRTDStatus;
import com.ixrerex.core.models.MrtdDataModel;

import java.util.Date;

public class MrzDataModel {
    public String idNumber;
    public Date dob;
    public Date expiryDate;
    public String issuingCountry;
    public Date issuingDate;
    public String placeOfBirth;
    public EMRTDStatus eMRTDStatus;
    private MrtdDataModel mrtdData;
    private boolean mrtdDataComplete;

    public void setMrtdData(MrtdDataModel mrtdData, boolean complete) {
        this.mrtdData = mrtdData;
        this.mrtdDataComplete = complete;
    }
}
