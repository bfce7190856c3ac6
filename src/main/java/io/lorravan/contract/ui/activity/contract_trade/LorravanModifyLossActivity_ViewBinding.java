/*
 * Binds views from a source hierarchy into fields of a LorravanModifyLossActivity and routes
 * clicks on eight views to its onViewClicked method. The one-argument constructor passes the
 * activity's window decor view as the source, so every ID is searched across the whole window. The
 * eight clickable views are also kept in private fields of the binding, because unbind must detach
 * their listeners after it has cleared the activity's own fields. Resource IDs come from several R
 * classes, so each ID must exist in the layout that is actually inflated.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.view.MSwitchButton;
import io.bilian.contract.bitafx.R;

/**
 * Butter Knife binding for LorravanModifyLossActivity; it wires views and click handlers and must be
 * unbound exactly once.
 */
public class LorravanModifyLossActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared, and
   * unbind checks this.
   */
  private LorravanModifyLossActivity target;

  /**
   * This field and the seven below hold the raw clickable views, so unbind can remove their
   * listeners; iv_close and btn_cancel have no activity field, so these are the only references to
   * them.
   */
  private View zyTv;

  private View zyTypeTv;

  private View zsTv;

  private View zsTypeTv;

  private View buyBtn;

  private View touchOutside;

  private View ivClose;

  private View btnCancel;

  /**
   * The target's views must already be in its window, because each required lookup fails if an ID
   * is not found.
   */
  @UiThread
  public LorravanModifyLossActivity_ViewBinding(LorravanModifyLossActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LorravanModifyLossActivity_ViewBinding(final LorravanModifyLossActivity target,
      View source) {
    this.target = target;

    // A scratch variable reused for each view that gets a click listener, holding it between
    // lookup, cast and listener setup.
    View view;
    // findRequiredViewAsType fails if the ID is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.tv_leverage = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_leverage, "field 'tv_leverage'", TextView.class);
    target.tv_contract_type = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_contract_type, "field 'tv_contract_type'", TextView.class);
    target.tv_open_price = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_open_price, "field 'tv_open_price'", TextView.class);
    target.tv_index_price = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_index_price, "field 'tv_index_price'", TextView.class);
    target.tv_stop_profit_value = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_stop_profit_value, "field 'tv_stop_profit_value'", TextView.class);
    target.tv_stop_loss_value = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_stop_loss_value, "field 'tv_stop_loss_value'", TextView.class);
    // The tvSetting field is filled from a tv_title ID in a different R class, so the name of the
    // field and the ID differ.
    target.tvSetting = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tvSetting'", TextView.class);
    // Clickable views are looked up untyped first, so the same reference can be cast for the field
    // and also kept for unbind.
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_zy, "field 'tvZy' and method 'onViewClicked'");
    target.tvZy = Utils.castView(view, io.lorravan.contract.R.id.tv_zy, "field 'tvZy'", TextView.class);
    zyTv = view;
    // Every listener forwards to the same onViewClicked, which must tell the source apart by the
    // view passed in; the debouncing base drops a second click that arrives before its reset runs
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch is a custom MSwitchButton, so the type check here requires that class and not a
    // stock widget.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", MSwitchButton.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_zy_type, "field 'tvZyType' and method 'onViewClicked'");
    target.tvZyType = Utils.castView(view, io.lorravan.contract.R.id.tv_zy_type, "field 'tvZyType'", TextView.class);
    zyTypeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etStopProfitRate = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_stopProfitRate, "field 'etStopProfitRate'", EditText.class);
    target.llZyBl = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_zy_bl, "field 'llZyBl'", LinearLayout.class);
    target.etStopProfitPrice = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_stopProfitPrice, "field 'etStopProfitPrice'", EditText.class);
    target.llZyJg = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_zy_jg, "field 'llZyJg'", LinearLayout.class);
    target.llZy = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_zy, "field 'llZy'", LinearLayout.class);
    target.tvStopProfitPredict = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_stop_profit_predict, "field 'tvStopProfitPredict'", TextView.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_zs, "field 'tvZs' and method 'onViewClicked'");
    target.tvZs = Utils.castView(view, io.lorravan.contract.R.id.tv_zs, "field 'tvZs'", TextView.class);
    zsTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.switchButtonZs = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.switch_button_zs, "field 'switchButtonZs'", MSwitchButton.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_zs_type, "field 'tvZsType' and method 'onViewClicked'");
    target.tvZsType = Utils.castView(view, io.lorravan.contract.R.id.tv_zs_type, "field 'tvZsType'", TextView.class);
    zsTypeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etStopLossRate = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_stopLossRate, "field 'etStopLossRate'", EditText.class);
    target.llZsBl = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_zs_bl, "field 'llZsBl'", LinearLayout.class);
    target.etStopLossPrice = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_stopLossPrice, "field 'etStopLossPrice'", EditText.class);
    target.llZsJg = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_zs_jg, "field 'llZsJg'", LinearLayout.class);
    target.llZs = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_zs, "field 'llZs'", LinearLayout.class);
    target.tvStopLossPredict = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_stop_loss_predict, "field 'tvStopLossPredict'", TextView.class);
    target.llMoreSetting = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_more_setting, "field 'llMoreSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, io.lorravan.contract.R.id.btn_buy, "field 'btnBuy'", Button.class);
    buyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_content must be a ScrollView in the layout despite the ll prefix, or this typed lookup
    // fails.
    target.llContent = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.ll_content, "field 'llContent'", ScrollView.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.touch_outside, "field 'touchOutside' and method 'onViewClicked'");
    // touchOutside is stored as a plain View with no cast, both in the activity and in this
    // binding's own field.
    target.touchOutside = view;
    touchOutside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_close is bound only for its click method, so a missing view fails here even though no
    // field needs it.
    view = Utils.findRequiredView(source, com.example.kyx.R.id.iv_close, "method 'onViewClicked'");
    ivClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.btn_cancel, "method 'onViewClicked'");
    btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    LorravanModifyLossActivity target = this.target;
    // A second unbind reaches this throw, because the line below has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so later calls see the bindings as gone
    // even if something below throws.
    this.target = null;

    // Setting the activity's view fields to null drops its references to the views; any code that
    // uses them after unbind gets null.
    target.tv_coin = null;
    target.tv_leverage = null;
    target.tv_contract_type = null;
    target.tv_open_price = null;
    target.tv_index_price = null;
    target.tv_stop_profit_value = null;
    target.tv_stop_loss_value = null;
    target.tvSetting = null;
    target.tvZy = null;
    target.switchButton = null;
    target.tvZyType = null;
    target.etStopProfitRate = null;
    target.llZyBl = null;
    target.etStopProfitPrice = null;
    target.llZyJg = null;
    target.llZy = null;
    target.tvStopProfitPredict = null;
    target.tvZs = null;
    target.switchButtonZs = null;
    target.tvZsType = null;
    target.etStopLossRate = null;
    target.llZsBl = null;
    target.etStopLossPrice = null;
    target.llZsJg = null;
    target.llZs = null;
    target.tvStopLossPredict = null;
    target.llMoreSetting = null;
    target.btnBuy = null;
    target.llContent = null;
    target.touchOutside = null;

    // Each listener captures the activity through target, so removing them stops the views from
    // holding the activity; unbinding a second time never gets here, so these fields are non-null.
    zyTv.setOnClickListener(null);
    zyTv = null;
    zyTypeTv.setOnClickListener(null);
    zyTypeTv = null;
    zsTv.setOnClickListener(null);
    zsTv = null;
    zsTypeTv.setOnClickListener(null);
    zsTypeTv = null;
    buyBtn.setOnClickListener(null);
    buyBtn = null;
    touchOutside.setOnClickListener(null);
    touchOutside = null;
    ivClose.setOnClickListener(null);
    ivClose = null;
    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
