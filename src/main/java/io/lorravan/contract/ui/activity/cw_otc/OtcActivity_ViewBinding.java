/*
 * Attaches views from OtcActivity's layout to the activity's fields and sends clicks from five
 * views to its onClick_ method. The two-argument constructor looks up each view by id under the
 * given root, casts the ones stored in typed fields, and wraps each click in a
 * DebouncingOnClickListener, which filters rapid repeated clicks. Each clickable view is also kept
 * here so unbind can remove its listener. unbind is meant to run once after construction: it
 * clears the activity's fields and the listeners, and a second call throws IllegalStateException.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.kyx.R;

public class OtcActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private OtcActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity holds the same view in
   * iv_right.
   */
  private View ivRightView;

  private View tvBuyTypeView;

  private View tvCommitView;

  /**
   * view_buy and view_sell have no activity field, so these references are the only way unbind can
   * reach them.
   */
  private View viewBuyView;

  private View viewSellView;

  @UiThread
  public OtcActivity_ViewBinding(OtcActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtcActivity_ViewBinding(final OtcActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the given description when the id is
    // absent, so the layout must contain every view bound here.
    target.back_iv = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onClick_'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    // The title id comes from the io.rong.imkit resources, while back_iv and iv_right come from
    // the imported com.example.kyx resources; the layout must use these same ids.
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_change_coin = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_change_coin, "field 'tv_change_coin'", TextView.class);
    target.title_head = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.title_head, "field 'title_head'", TextView.class);
    target.des_price = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.des_price, "field 'des_price'", TextView.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_buy_type, "field 'tv_buy_type' and method 'onClick_'");
    target.tv_buy_type = Utils.castView(view, io.lorravan.contract.R.id.tv_buy_type, "field 'tv_buy_type'", TextView.class);
    tvBuyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    target.et_buy_money = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_buy_money, "field 'et_buy_money'", EditText.class);
    target.tv_error = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_error, "field 'tv_error'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_commit, "field 'tv_commit' and method 'onClick_'");
    target.tv_commit = Utils.castView(view, io.lorravan.contract.R.id.tv_commit, "field 'tv_commit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    // Bound for its click only; no activity field receives this view.
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_buy, "method 'onClick_'");
    viewBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_sell, "method 'onClick_'");
    viewSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second call fails the check above.
    this.target = null;

    target.back_iv = null;
    target.iv_right = null;
    target.tv_title = null;
    target.tv_change_coin = null;
    target.title_head = null;
    target.des_price = null;
    target.tv_buy_type = null;
    target.et_buy_money = null;
    target.tv_error = null;
    target.tv_balance = null;
    target.tv_commit = null;

    // Listeners are removed so the views no longer refer back to the activity through the
    // anonymous listeners, which capture target.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvBuyTypeView.setOnClickListener(null);
    tvBuyTypeView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    viewBuyView.setOnClickListener(null);
    viewBuyView = null;
    viewSellView.setOnClickListener(null);
    viewSellView = null;
  }
}
