/*
 * Opens the IM conversation whose target id is the order id. The conversation is attached only
 * after two asynchronous steps. First, the inherited order-detail load supplies the counterpart's
 * name for the title. Second, an IM login uses a token fetched through IMUtil, and its success
 * reaches the connected callback. The callback is registered once per screen and removed in
 * onDestroy.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.IMInfo;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.util.IMUtil;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Chat with the other party of an OTC order, in the IM conversation named by the order id. The
 * other party's name is kept in oppositeUserName, which the OTC message providers read for the
 * avatar badge.
 */
public class OtcIMActivity extends OtcBaseActivity {

    /**
     * Name of the other party of the open chat; the message rows show its first letter.
     */
    public static String oppositeUserName = "";

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OtcIMActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_im;
    }

    @Override
    protected void initViewsAndEvents() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }

    /** Shows the order's conversation once the IM service is connected. */
    private final RongIMClient.ConnectCallback connected = new RongIMClient.ConnectCallback() {
        @Override
        public void onSuccess(String userId) {
            // Skips when the screen is closing or a conversation fragment is already in place, so
            // a repeated connect never stacks a second fragment.
            if (isFinishing() || getSupportFragmentManager().findFragmentById(R.id.fl_conversation) != null) return;
            ConversationFragment conversation = new ConversationFragment();
            conversation.initConversation(getOrderId(), Conversation.ConversationType.PRIVATE, null);
            // commitAllowingStateLoss lets the add go through even if the connection completes
            // after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_conversation, conversation).commitAllowingStateLoss();
        }

        @Override
        public void onError(RongIMClient.ConnectionErrorCode errorCode) {
        }

        @Override
        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
        }
    };

    @Override
    protected void onOrderDetailBeanGain() {
        // A null or empty name keeps the value already in the static field, which may come from an
        // earlier chat.
        String name = getOrderDetailBean().getAppName();
        if (name != null && name.length() > 0) {
            oppositeUserName = name;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(oppositeUserName);
        // Each order-detail reload calls this method again; the contains check keeps the callback
        // registered and the token requested only once.
        if (IMUtil.INSTANCE.getRongConnectObservers().contains(connected)) return;
        IMUtil.INSTANCE.getRongConnectObservers().add(connected);
        // The account's IM token from the exchange, then the connection.
        IMUtil.INSTANCE.getIMAccountAndToken(this, new IMUtil.OnIMInfoResponse() {
            @Override
            public void onMyInfoReceived(IMInfo myImInfo) {
                // Only the token is used. A failed token request is ignored, and no conversation
                // is shown.
                IMUtil.INSTANCE.login(myImInfo.getToken());
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the shared observer list from holding and calling back into a
        // destroyed screen.
        IMUtil.INSTANCE.getRongConnectObservers().remove(connected);
        super.onDestroy();
    }

    @Override
    protected void onUnreadMeassageGain(int count) {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
