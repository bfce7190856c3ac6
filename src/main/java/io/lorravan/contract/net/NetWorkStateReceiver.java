/*
 * Broadcast receiver that checks for an active network on each broadcast and posts a NetWorkEvent
 * only when none is found; regaining a connection posts nothing.
 */
package io.lorravan.contract.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.lorravan.contract.common.event.NetWorkEvent;
import io.lorravan.contract.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetWorkAvailable = NetworkUtils.hasActiveNetwork(context);
        if (!isNetWorkAvailable) {
            EventBus.getDefault().post(new NetWorkEvent());
        }
    }

}
