// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): the notification interceptor that lets every notification through.
package io.rong.imkit.notification;

import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imlib.model.Message;

public class DefaultInterceptor {

    public boolean isNotificationIntercepted(Message message) {
        return false;
    }

    public PendingIntent onPendingIntent(PendingIntent pendingIntent, Intent intent) {
        return pendingIntent;
    }
}
