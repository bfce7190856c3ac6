/*
 * Silences IM notifications by overriding both hooks of DefaultInterceptor: each message counts as
 * intercepted whatever its content, and the tap intent is replaced by null.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imlib.model.Message;

public class OtcNotificationInterceptor extends DefaultInterceptor {

    @Override
    public boolean isNotificationIntercepted(Message message) {
        //拦截所有通知
        return true;
    }

    @Override
    public PendingIntent onPendingIntent(PendingIntent intent, Intent destintation) {
        //不提供点击跳转
        return null;
    }
}
