/*
 * Dispatches Android handler messages by their what code: -1 goes to onPosted, -2 to onCancel and
 * any other code to the subclass's onMessage. Because sendMessage and sendEmpty always post code
 * -1, they reach onPosted rather than onMessage; the handler they post to comes from
 * com.mob.tools.b.a(this).
 */
package cn.sharesdk.framework.util;

import android.os.Handler;
import android.os.Message;

/**
 * Handler.Callback实现类
 *
 */
public abstract class CallbackHandler  implements Handler.Callback {

    protected final Handler handler;

    public CallbackHandler() {
		handler = com.mob.tools.b.a(this);
    }

    protected abstract void onMessage(Message msg);

    public void sendEmpty() {
        sendMessage(0, 0, null);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case -1: onPosted(msg); break; // sendMessage发送的消息
        case -2: onCancel(msg); break;
        default: onMessage(msg); break;
        }

        return false;
    }

    public void sendMessage(int arg1, int arg2, Object obj) {
        Message msg = new Message();
        msg.what = -1;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    protected void onPosted(Message msg) {
    }

    protected void onCancel(Message msg) {
    }
}
