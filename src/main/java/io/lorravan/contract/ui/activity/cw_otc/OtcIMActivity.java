package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.mvp.BasePresenter;

/**
 * Chat with the other party of an OTC order. The other party's name is kept in oppositeUserName,
 * which the OTC message providers read for the avatar badge.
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

    @Override
    protected void onOrderDetailBeanGain() {
        String name = getOrderDetailBean().getAppName();
        if (name != null && name.length() > 0) {
            oppositeUserName = name;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(oppositeUserName);
    }

    @Override
    protected void onUnreadMeassageGain(int count) {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
