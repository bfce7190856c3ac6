/*
 * Forwards home-screen clicks to the listener inherited from HomeFeatureListenerHolder, one method
 * per feature. Butter Knife binds each @OnClick method to its view id, and @Optional lets binding
 * skip ids the layout lacks. Methods without @OnClick run only when called from code.
 */
package io.lorravan.contract.view.uimode;

import butterknife.OnClick;
import butterknife.Optional;

import io.lorravan.contract.R;

class UIModeHomeAction extends HomeFeatureListenerHolder {

  @Override
  @OnClick(R.id.tvBullBear)
  @Optional
  public void onBullBear() {
    // Every forwarder relies on listener having been set before the first click arrives.
    listener.onBullBear();
  }

  @Override
  @Optional
  @OnClick(R.id.tvChatRoom)
  public void onChatRoomClicked() {
    listener.onChatRoomClicked();
  }

  @Override
  @OnClick(R.id.tvCommunity)
  @Optional
  public void onCommunityClicked() {
    listener.onCommunityClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvDeposit)
  public void onDepositClicked() {
    listener.onDepositClicked();
  }

  @Override
  @Optional
  public void onDiscountActivitiesClicked() {
    listener.onDiscountActivitiesClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvExchange)
  public void onExchangeClicked() {
    listener.onExchangeClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvGrid)
  public void onGridClicked() {
    listener.onGridClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvInfinite)
  public void onInfiniteClicked() {
    listener.onInfiniteClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvInvitation)
  public void onInvitationClicked() {
    listener.onInvitationClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvLighting)
  public void onLightingClicked() {
    listener.onLightingClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvMock)
  public void onMockClicked() {
    listener.onMockClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvNewUser)
  public void onNewUserClicked() {
    listener.onNewUserClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvOnlineServer)
  public void onOnlineServerClicked() {
    listener.onOnlineServerClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvOtc)
  public void onOtcClicked() {
    listener.onOtcClicked();
  }

  @Override
  @Optional
  @OnClick(R.id.tvPermanent)
  public void onPermanentClicked() {
    listener.onPermanentClicked();
  }

  @Override
  @Optional
  public void onPointsMall() {
    listener.onPointsMall();
  }

  @Override
  @Optional
  public void onTaskClicked() {
    listener.onTaskClicked();
  }

  @Override
  @Optional
  public void onTreasure() {
    listener.onTreasure();
  }

  /**
   * The body is empty, so this call reaches no listener.
   */
  @Override
  public void onChatViewClicked() {

  }
}
