/*
 * Empty stubs: initialization does nothing and starting always reports false.
 */
package io.lorravan.contract.net.http;

import android.content.Context;

public class ConstantsProxy {
    public static void initZendesk(Context context) {
    }

    public static boolean startZendesk(Context context) {
        return false;
    }
}
