/*
 * Looks up the network operator name through the TelephonyManager of the context that
 * AppContextHolder holds.
 */
package io.lorravan.contract.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import io.lorravan.contract.common.AppContextHolder;

/**
 * Mobile network operator (ISP) lookup.
 */
public class IspUtils {

    /** The name of the current network operator, or "" when there is none. */
    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // When no telephony service is available there is no manager, which yields an empty name.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
