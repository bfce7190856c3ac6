/*
 * Connects a PermanentKlineFragment to its inflated layout. The constructor looks up each required
 * view under source and stores it in a fragment field. It attaches debounced click listeners to
 * the mode, position-info, holds, buy and sell views, and all five forward to the fragment's
 * single onViewClicked, which must tell them apart by the clicked view. unbind reverses this: it
 * nulls the fragment's fields and detaches every listener, and it can run only once per binding.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;
import io.lorravan.contract.view.KLineTargetItemView;
import io.lorravan.contract.widget.LorravanTabLayout;

public class PermanentKlineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PermanentKlineFragment target;

  /**
   * Each of these view references is kept only so unbind can later remove that view's click
   * listener.
   */
  private View tvModeView;

  private View tvPositionInfoView;

  private View btnHoldsView;

  /**
   * Buy and sell have no field on the fragment, so these references are the only handles unbind
   * has for detaching their listeners.
   */
  private View btnBuyView;

  private View btnSellView;

  @UiThread
  public PermanentKlineFragment_ViewBinding(final PermanentKlineFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, with the quoted description in its
    // message, if the ID is absent under source or the view has another type. The layout must
    // therefore contain every ID below.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvPair = Utils.findRequiredViewAsType(source, R.id.tvPair, "field 'tvPair'", TextView.class);
    // tvPrice and tvRate take their IDs from io.bilian.contract.bitafx.R rather than the imported
    // R, so those IDs must be the ones present in this layout.
    target.tvPrice = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvRate, "field 'tvRate'", TextView.class);
    target.klineTargetMarkPrice = Utils.findRequiredViewAsType(source, R.id.kline_target_MarkPrice, "field 'klineTargetMarkPrice'", KLineTargetItemView.class);
    target.klineTarget24hHigh = Utils.findRequiredViewAsType(source, R.id.kline_target_24hHigh, "field 'klineTarget24hHigh'", KLineTargetItemView.class);
    target.klineTarget24hLow = Utils.findRequiredViewAsType(source, R.id.kline_target_24hLow, "field 'klineTarget24hLow'", KLineTargetItemView.class);
    target.klineTarget24hChengJiaoE = Utils.findRequiredViewAsType(source, R.id.kline_target_24h_amt, "field 'klineTarget24hChengJiaoE'", KLineTargetItemView.class);
    target.klineTarget24hChengJiaoLiang = Utils.findRequiredViewAsType(source, R.id.kline_target_24h_vol, "field 'klineTarget24hChengJiaoLiang'", KLineTargetItemView.class);
    // The view is found once without a type, then cast into the field, so the same instance is
    // both the field value and the listener host. The description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onViewClicked'");
    target.tvMode = Utils.castView(view, R.id.tv_mode, "field 'tvMode'", TextView.class);
    tvModeView = view;
    // A burst of rapid taps is debounced. The listener captures the final target, so it keeps the
    // fragment reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position_info, "field 'tvPositionInfo' and method 'onViewClicked'");
    target.tvPositionInfo = Utils.castView(view, R.id.tv_position_info, "field 'tvPositionInfo'", TextView.class);
    tvPositionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_holds, "field 'btnHolds' and method 'onViewClicked'");
    target.btnHolds = Utils.castView(view, R.id.btn_holds, "field 'btnHolds'", LinearLayout.class);
    btnHoldsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTogglePriceType = Utils.findRequiredViewAsType(source, R.id.tvTogglePriceType, "field 'tvTogglePriceType'", TextView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    // tabLayout is bound from the ID R.id.layout, not from an ID named after the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'tabLayout'", LorravanTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Buy only gets a click handler and has no field.
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onViewClicked'");
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sell, "method 'onViewClicked'");
    btnSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermanentKlineFragment target = this.target;
    // A second call throws because the first one nulled this.target. Clearing it before the rest
    // of the work means the binding counts as cleared even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the fragment holding no references into the old view tree.
    target.ivBack = null;
    target.tvPair = null;
    target.tvPrice = null;
    target.tvRate = null;
    target.klineTargetMarkPrice = null;
    target.klineTarget24hHigh = null;
    target.klineTarget24hLow = null;
    target.klineTarget24hChengJiaoE = null;
    target.klineTarget24hChengJiaoLiang = null;
    target.tvMode = null;
    target.tvPositionInfo = null;
    target.btnHolds = null;
    target.tvTogglePriceType = null;
    target.ivCollect = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing each listener drops the anonymous object that captured the fragment, so the
    // detached views no longer reference it.
    tvModeView.setOnClickListener(null);
    tvModeView = null;
    tvPositionInfoView.setOnClickListener(null);
    tvPositionInfoView = null;
    btnHoldsView.setOnClickListener(null);
    btnHoldsView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    btnSellView.setOnClickListener(null);
    btnSellView = null;
  }
}
