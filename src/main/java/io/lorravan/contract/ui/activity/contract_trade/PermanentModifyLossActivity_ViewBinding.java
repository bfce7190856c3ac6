/*
 * Binds the views of PermanentModifyLossActivity. The two-argument constructor looks up each
 * required view in the source view by id, casts it where a typed field needs it, and stores it on
 * the target activity's fields. Twelve of the views also get a DebouncingOnClickListener that
 * forwards every click to target.onViewClicked, so that one method must tell the clicks apart by
 * view. The one-argument constructor uses the activity's window decor view as the source. unbind
 * releases everything once: it nulls the target fields, detaches the click listeners and drops the
 * kept references, and a second call throws.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

/**
 * Implements Unbinder so the owner can release the bindings. A field keeps each view that received
 * a click listener, so unbind can remove that listener later.
 */
public class PermanentModifyLossActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null here marks the bindings as already
   * cleared.
   */
  private PermanentModifyLossActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the other view* fields below do the
   * same for their own ids.
   */
  private View viewTvZyType;

  private View viewTvZsType;

  private View viewBtnBuy;

  private View viewTvClear;

  private View viewTvLossClear;

  private View viewTvProfitLimitType;

  private View viewTvLossLimitType;

  /**
   * touch_outside, tv_zy, tv_zs, btn_close and iv_close are bound only for their click handler, so
   * these fields are the binding's sole references to them and the activity gets no field for
   * them.
   */
  private View viewTouchOutside;

  private View viewTvZy;

  private View viewTvZs;

  private View viewBtnClose;

  private View viewIvClose;

  /**
   * Binds against the decor view, so every id below must exist somewhere in the activity's window.
   * Call it after the content view is set, or the required lookups throw.
   */
  @UiThread
  public PermanentModifyLossActivity_ViewBinding(PermanentModifyLossActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main binding path. findRequiredView throws with the description string if the id is missing,
   * and castView throws on a type mismatch, so a layout change that drops or retypes a view fails
   * here at bind time rather than as a null later.
   */
  @UiThread
  public PermanentModifyLossActivity_ViewBinding(final PermanentModifyLossActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener. It is looked up once,
    // cast into the field, remembered in its view* field, and then given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_zy_type, "field 'tvZyType' and method 'onViewClicked'");
    target.tvZyType = Utils.castView(view, R.id.tv_zy_type, "field 'tvZyType'", TextView.class);
    viewTvZyType = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap on these controls reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zs_type, "field 'tvZsType' and method 'onViewClicked'");
    target.tvZsType = Utils.castView(view, R.id.tv_zs_type, "field 'tvZsType'", TextView.class);
    viewTvZsType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This id comes from the io.bilian.contract.bitafx R class rather than io.lorravan.contract.R,
    // so the layout must contain a view with that id or the lookup throws.
    target.tv_coin = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_coin, "field 'tv_coin'", TextView.class);
    // The plain fields from here use findRequiredViewAsType, which does the lookup and the cast in
    // one call because these views take no click handler.
    target.tv_leverage = Utils.findRequiredViewAsType(source, R.id.tv_leverage, "field 'tv_leverage'", TextView.class);
    target.tv_contract_type = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'tv_contract_type'", TextView.class);
    target.tv_open_price = Utils.findRequiredViewAsType(source, R.id.tv_open_price, "field 'tv_open_price'", TextView.class);
    target.tv_index_price = Utils.findRequiredViewAsType(source, R.id.tv_index_price, "field 'tv_index_price'", TextView.class);
    target.et_stopProfit = Utils.findRequiredViewAsType(source, R.id.et_stopProfit, "field 'et_stopProfit'", EditText.class);
    target.tv_Profit_unit = Utils.findRequiredViewAsType(source, R.id.tv_Profit_unit, "field 'tv_Profit_unit'", TextView.class);
    target.tvStopProfitPredict = Utils.findRequiredViewAsType(source, R.id.tv_stop_profit_predict, "field 'tvStopProfitPredict'", TextView.class);
    target.et_stopLoss = Utils.findRequiredViewAsType(source, R.id.et_stopLoss, "field 'et_stopLoss'", EditText.class);
    target.et_stopLoss_unit = Utils.findRequiredViewAsType(source, R.id.et_stopLoss_unit, "field 'et_stopLoss_unit'", TextView.class);
    target.tvStopLossPredict = Utils.findRequiredViewAsType(source, R.id.tv_stop_loss_predict, "field 'tvStopLossPredict'", TextView.class);
    target.tv_stop_profit_value = Utils.findRequiredViewAsType(source, R.id.tv_stop_profit_value, "field 'tv_stop_profit_value'", TextView.class);
    target.tv_stop_loss_value = Utils.findRequiredViewAsType(source, R.id.tv_stop_loss_value, "field 'tv_stop_loss_value'", TextView.class);
    target.layout_profit = Utils.findRequiredViewAsType(source, R.id.layout_profit, "field 'layout_profit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onViewClicked'");
    target.tv_clear = Utils.castView(view, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loss_clear, "field 'tv_loss_clear' and method 'onViewClicked'");
    target.tv_loss_clear = Utils.castView(view, R.id.tv_loss_clear, "field 'tv_loss_clear'", TextView.class);
    viewTvLossClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like tv_coin, this id comes from another package's R class, here io.rong.imkit, and the same
    // required-view rule applies.
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    // Bound as plain View with no cast, so the activity's fields for these ids have type View.
    target.view_open_price = Utils.findRequiredView(source, R.id.view_open_price, "field 'view_open_price'");
    target.view_market_price = Utils.findRequiredView(source, R.id.view_market_price, "field 'view_market_price'");
    target.view_zhixing_price = Utils.findRequiredView(source, R.id.view_zhixing_price, "field 'view_zhixing_price'");
    target.tv_zhixing_price = Utils.findRequiredViewAsType(source, R.id.tv_zhixing_price, "field 'tv_zhixing_price'", TextView.class);
    target.layout_profit_limit = Utils.findRequiredView(source, R.id.layout_profit_limit, "field 'layout_profit_limit'");
    target.et_stopProfit_limit = Utils.findRequiredViewAsType(source, R.id.et_stopProfit_limit, "field 'et_stopProfit_limit'", EditText.class);
    // tv_profit_limit_type and tv_loss_limit_type take their ids from the
    // io.bilian.contract.bitafx R class, as tv_coin does.
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.tv_profit_limit_type, "field 'tv_profit_limit_type' and method 'onViewClicked'");
    target.tv_profit_limit_type = Utils.castView(view, io.bilian.contract.bitafx.R.id.tv_profit_limit_type, "field 'tv_profit_limit_type'", TextView.class);
    viewTvProfitLimitType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layout_loss_limit = Utils.findRequiredView(source, R.id.layout_loss_limit, "field 'layout_loss_limit'");
    target.et_loss_limit = Utils.findRequiredViewAsType(source, R.id.et_loss_limit, "field 'et_loss_limit'", EditText.class);
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.tv_loss_limit_type, "field 'tv_loss_limit_type' and method 'onViewClicked'");
    target.tv_loss_limit_type = Utils.castView(view, io.bilian.contract.bitafx.R.id.tv_loss_limit_type, "field 'tv_loss_limit_type'", TextView.class);
    viewTvLossLimitType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_profit_limit_tip = Utils.findRequiredViewAsType(source, R.id.tv_profit_limit_tip, "field 'tv_profit_limit_tip'", TextView.class);
    target.tv_loss_limit_tip = Utils.findRequiredViewAsType(source, R.id.tv_loss_limit_tip, "field 'tv_loss_limit_tip'", TextView.class);
    target.layout_btn = Utils.findRequiredView(source, R.id.layout_btn, "field 'layout_btn'");
    target.layout_loss = Utils.findRequiredView(source, R.id.layout_loss, "field 'layout_loss'");
    target.view_loss_limit_line = Utils.findRequiredView(source, R.id.view_loss_limit_line, "field 'view_loss_limit_line'");
    target.view_profit_limit_line = Utils.findRequiredView(source, R.id.view_profit_limit_line, "field 'view_profit_limit_line'");
    // From here on, views are bound only for clicks. No target field is assigned, and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.touch_outside, "method 'onViewClicked'");
    viewTouchOutside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zy, "method 'onViewClicked'");
    viewTvZy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zs, "method 'onViewClicked'");
    viewTvZs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.btn_close, "method 'onViewClicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_close resolves through the com.example.kyx R class, so the layout must carry a view with
    // that id.
    view = Utils.findRequiredView(source, com.example.kyx.R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field. This object then reads as unbound, and
    // the method can still null the activity's fields.
    PermanentModifyLossActivity target = this.target;
    // Guards against a second unbind. The view* fields below are null after the first call and
    // would fail on setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity holds no views. Any code in the activity that reads these
    // fields afterwards sees null.
    target.tvZyType = null;
    target.tvZsType = null;
    target.btnBuy = null;
    target.tv_coin = null;
    target.tv_leverage = null;
    target.tv_contract_type = null;
    target.tv_open_price = null;
    target.tv_index_price = null;
    target.et_stopProfit = null;
    target.tv_Profit_unit = null;
    target.tvStopProfitPredict = null;
    target.et_stopLoss = null;
    target.et_stopLoss_unit = null;
    target.tvStopLossPredict = null;
    target.tv_stop_profit_value = null;
    target.tv_stop_loss_value = null;
    target.layout_profit = null;
    target.tv_clear = null;
    target.tv_loss_clear = null;
    target.tv_title = null;
    target.view_open_price = null;
    target.view_market_price = null;
    target.view_zhixing_price = null;
    target.tv_zhixing_price = null;
    target.layout_profit_limit = null;
    target.et_stopProfit_limit = null;
    target.tv_profit_limit_type = null;
    target.layout_loss_limit = null;
    target.et_loss_limit = null;
    target.tv_loss_limit_type = null;
    target.tv_profit_limit_tip = null;
    target.tv_loss_limit_tip = null;
    target.layout_btn = null;
    target.layout_loss = null;
    target.view_loss_limit_line = null;
    target.view_profit_limit_line = null;

    // Each listener captures the activity, so removing it stops the view from keeping the activity
    // reachable. The reference is dropped right after.
    viewTvZyType.setOnClickListener(null);
    viewTvZyType = null;
    viewTvZsType.setOnClickListener(null);
    viewTvZsType = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
    viewTvLossClear.setOnClickListener(null);
    viewTvLossClear = null;
    viewTvProfitLimitType.setOnClickListener(null);
    viewTvProfitLimitType = null;
    viewTvLossLimitType.setOnClickListener(null);
    viewTvLossLimitType = null;
    viewTouchOutside.setOnClickListener(null);
    viewTouchOutside = null;
    viewTvZy.setOnClickListener(null);
    viewTvZy = null;
    viewTvZs.setOnClickListener(null);
    viewTvZs = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
