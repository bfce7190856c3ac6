// Stand-in for the ixrerex SDK's ID scan-part model (SDK not served): only the document data.
package com.ixrerex.core.models;

import com.ixrerex.core.extraction.mrz.model.MrzDataModel;

public class IDScanPartModel {
    public MrzDataModel documentData;
}
