package com.ixrerex.core.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetails {

    /**
     * Builds a fresh object per call from the current build properties; any failure in put
     * propagates as JSONException.
     */
    public static JSONObject get() throws JSONException {
        JSONObject jobj = new JSONObject();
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
