package io.lorravan.contract.util;

/**
 * App-wide keys and launch state read by the app configuration (config.AppConfigImpl).
 */
public class Constant {

    /**
     * PreferenceHelper key of the language the user picked; the same setting ColorStyleUtils and
     * WebBridge read and write.
     */
    public static final String KEY_LANG = "language";

    /**
     * 1 once the app has been started through the splash screen in this process; anything else
     * means the process was restored elsewhere and must go back to the start-up screen.
     */
    public static int appStatus = 0;
}
