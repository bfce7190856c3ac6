package com.ixrerex.core.util;

import android.os.Build;

import n.d.g_2;
import n.d.i_2;

public class DeviceDetails {

    /**
     * Builds a fresh object per call from the current build properties; any failure in put
     * propagates as g_2.
     */
    public static i_2 get() throws g_2 {
        i_2 jobj = new i_2();
        jobj.put("sdk-platform", "Android");
        jobj.put("sdk-version", "JMSDK 4.0.0 (0-88)");
        jobj.put("manufacturer", Build.MANUFACTURER);
        jobj.put("model", Build.MODEL);
        jobj.put("software-version", Build.VERSION.RELEASE);
        jobj.put("software-build-number", Build.DISPLAY);
        // May be null if the property is unset.
        jobj.put("kernel-version", System.getProperty("os.version"));
        return jobj;
    }

}
