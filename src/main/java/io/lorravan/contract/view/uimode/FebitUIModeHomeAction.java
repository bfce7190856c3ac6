/*
 * Forwards home-screen feature clicks to the inherited listener, one handler per feature, bound to
 * view ids through ButterKnife @OnClick. Handlers marked @Optional stay unbound when the layout
 * lacks their view, instead of failing the bind. The exchange entry does not forward: it shows a
 * toast built from the stored context.
 */
package io.lorravan.contract.view.uimode;

import android.content.Context;

import butterknife.OnClick;
import butterknife.Optional;

import io.lorravan.contract.R;
import io.lorravan.contract.util.blank2.ToastUtils;

class FebitUIModeHomeAction extends HomeFeatureListenerHolder {

    /**
     * Used only to resolve the toast text in onExchangeClicked.
     */
    private Context context;

    public FebitUIModeHomeAction(Context context) {

        this.context = context;
    }

    @Optional
    @OnClick({R.id.rltNewGuide})
    @Override
    public void onNewUserClicked() {
        listener.onNewUserClicked();
    }

    @Optional
    @OnClick({R.id.rltLighting})
    @Override
    public void onLightingClicked() {
        listener.onLightingClicked();
    }

    @Optional
    @OnClick({R.id.rltPermanent})
    @Override
    public void onPermanentClicked() {
        listener.onPermanentClicked();
    }

    @Optional
    @OnClick({R.id.rltGrid})
    @Override
    public void onGridClicked() {
        listener.onGridClicked();
    }

    @Optional
    @OnClick({R.id.rltInfinite})
    @Override
    public void onInfiniteClicked() {
        listener.onInfiniteClicked();
    }

    @Optional
    @OnClick({R.id.rltMock})
    @Override
    public void onMockClicked() {
        listener.onMockClicked();
    }

    @Optional
    @OnClick({R.id.rltExchange})
    @Override
    public void onExchangeClicked() {
        // No delegation here: the click only shows the fb_trade_msg string as a toast.
        ToastUtils.show(context.getString(R.string.fb_trade_msg));
    }

    @Optional
    @OnClick({R.id.rltDeposit})
    @Override
    public void onDepositClicked() {
        listener.onDepositClicked();
    }

    @Optional
    @Override
    public void onTaskClicked() {
        listener.onTaskClicked();
    }

    @Optional
    @Override
    public void onPointsMall() {
        listener.onPointsMall();
    }

    @Optional
    @Override
    public void onTreasure() {
        listener.onTreasure();
    }

    @Optional
    @OnClick({R.id.rltOtc})
    @Override
    public void onOtcClicked() {
        listener.onOtcClicked();
    }

    @Optional
    @OnClick({R.id.rltActivities})
    @Override
    public void onCommunityClicked() {
        listener.onCommunityClicked();
    }

    @Optional
    @OnClick({R.id.rltInvite})
    @Override
    public void onInvitationClicked() {
        listener.onInvitationClicked();
    }

    @Optional
    @OnClick({R.id.rltBullBear})
    @Override
    public void onBullBear() {
        listener.onBullBear();
    }

    @Optional
    @Override
    public void onDiscountActivitiesClicked() {
        listener.onDiscountActivitiesClicked();
    }

    /**
     * Bound to view_chat, so a chat view click arrives here and not in onChatViewClicked.
     */
    @Optional
    @OnClick(R.id.view_chat)
    @Override
    public void onChatRoomClicked() {
        listener.onChatRoomClicked();
    }

    @Override
    public void onChatViewClicked() {

    }

    /**
     * Bound to view_service; the click is forwarded as an online-service request.
     */
    @Optional
    @OnClick(R.id.view_service)
    @Override
    public void onOnlineServerClicked() {
        listener.onOnlineServerClicked();
    }
}
