// Stand-in for the Ixrerex SDK's data-centre enum (a closed third-party SDK), for the callers that name it.
package com.ixrerex.sdk.enums;

public enum IxrerexDataCenter {
    US, EU, SG
}
