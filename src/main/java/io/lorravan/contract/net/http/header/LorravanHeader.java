/*
 * Builds the shared HTTP header set for outgoing requests: keep-alive, the locale as both a cookie
 * and an x-locale header, the current realUrl as referer, the channel name, and a channel-based
 * user agent. The token header is added only while a user session is logged in.
 */
package io.lorravan.contract.net.http.header;

import io.lorravan.contract.common.base.app.BaseApplication;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.util.ColorStyleUtils;

import okhttp3.Headers;

public class LorravanHeader {

    public static Headers create() {
        String channelName = ColorStyleUtils.getChannelName();

        Headers.Builder builder = new Headers.Builder()
                .add("Connection", "keep-alive")
                .add("Cookie", "locale=" + ColorStyleUtils.getLocaleCode(BaseApplication.context))
                .add("x-locale", ColorStyleUtils.getLocaleCode(BaseApplication.context))
                .add("referer", Constants.realUrl)
                .add("5fu3", channelName)
                .add("User-Agent", getUserAgent());

        // Checked on every call, so after logout the next request goes out without the token.
        if (UserSession.isLoggedIn())
            builder.add("X-Authorization", UserSession.getInstance().getToken());
        return builder.build();
    }

    public static String getUserAgent() {
        String channelName = ColorStyleUtils.getChannelName();
        // For a channel name "x" this returns "a_x:v1.0.0".
        return "a_" + channelName + ":v1.0.0";
    }
}
