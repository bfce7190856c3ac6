/*
 * Connects OtcOrderFinishActivity's annotated fields and its onClick_ handler to the views of a
 * layout. The constructor looks up each view under source by id and stores it in the activity. For
 * the four clickable views it also installs a debouncing listener that forwards to onClick_, and
 * keeps a reference to each view. unbind reverses this: it clears the activity's view fields and
 * detaches the listeners, and it may be called only once.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.bilian.contract.bitafx.R;

public class OtcOrderFinishActivity_ViewBinding implements Unbinder {
  private OtcOrderFinishActivity target;

  private View backIvView;

  private View toChatView;

  private View yesView;

  private View orderNoView;

  @UiThread
  public OtcOrderFinishActivity_ViewBinding(OtcOrderFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtcOrderFinishActivity_ViewBinding(final OtcOrderFinishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_tochat_tip = Utils.findRequiredViewAsType(source, R.id.tv_tochat_tip, "field 'tv_tochat_tip'", TextView.class);
    target.tv_allMoney = Utils.findRequiredViewAsType(source, R.id.tv_allMoney, "field 'tv_allMoney'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.iv_pay_method = Utils.findRequiredViewAsType(source, R.id.iv_pay_method, "field 'iv_pay_method'", ImageView.class);
    // tv_yes is looked up once and used both as a field, through castView, and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'tv_yes' and method 'onClick_'");
    target.tv_yes = Utils.castView(view, R.id.tv_yes, "field 'tv_yes'", TextView.class);
    yesView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so a double tap starts one appeal screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_order_no, "method 'onClick_'");
    orderNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick_'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_tochat, "method 'onClick_'");
    toChatView = view;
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
    OtcOrderFinishActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_status = null;
    target.tv_tochat_tip = null;
    target.tv_allMoney = null;
    target.tv_price = null;
    target.tv_num = null;
    target.tv_order_no = null;
    target.tv_create_time = null;
    target.iv_pay_method = null;
    target.tv_yes = null;
    target.tv_order_type = null;

    // The listeners capture target, so removing them stops the views from keeping the finished
    // activity reachable.
    yesView.setOnClickListener(null);
    yesView = null;
    orderNoView.setOnClickListener(null);
    orderNoView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    toChatView.setOnClickListener(null);
    toChatView = null;
  }
}
