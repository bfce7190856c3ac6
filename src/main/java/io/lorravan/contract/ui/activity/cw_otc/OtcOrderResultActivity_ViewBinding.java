/*
 * Connects OtcOrderResultActivity's annotated fields and its onClick_ handler to the views of a
 * layout. The constructor looks up each view by id under source and writes it into the activity.
 * Five clickable views get a debouncing listener that forwards the click to onClick_, and they are
 * also kept here so unbind can detach them. unbind clears the activity's fields and listeners and
 * may run only once.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class OtcOrderResultActivity_ViewBinding implements Unbinder {
  private OtcOrderResultActivity target;

  private View toHomeView;

  private View toAssetsView;

  private View toOrderView;

  private View toOrder2View;

  private View backIvView;

  @UiThread
  public OtcOrderResultActivity_ViewBinding(OtcOrderResultActivity target) {
    // Binds against the decor view, so the ids are searched in the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtcOrderResultActivity_ViewBinding(final OtcOrderResultActivity target, View source) {
    this.target = target;

    View view;
    // Panels and buttons declared as plain View use findRequiredView without a type check; it
    // still throws if the id is missing.
    target.layout_success = Utils.findRequiredView(source, R.id.layout_success, "field 'layout_success'");
    target.tv_usdt = Utils.findRequiredViewAsType(source, R.id.tv_usdt, "field 'tv_usdt'", TextView.class);
    target.tv_buy_note = Utils.findRequiredViewAsType(source, R.id.tv_buy_note, "field 'tv_buy_note'", TextView.class);
    // One lookup serves both the tv_to_home field and its click listener, which sends the tapped
    // view to onClick_ for the id switch.
    view = Utils.findRequiredView(source, R.id.tv_to_home, "field 'tv_to_home' and method 'onClick_'");
    target.tv_to_home = view;
    toHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_assets, "field 'tv_to_assets' and method 'onClick_'");
    target.tv_to_assets = view;
    toAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    target.layout_pending = Utils.findRequiredView(source, R.id.layout_pending, "field 'layout_pending'");
    view = Utils.findRequiredView(source, R.id.tv_to_order, "field 'tv_to_order' and method 'onClick_'");
    target.tv_to_order = view;
    toOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    target.layout_fail = Utils.findRequiredView(source, R.id.layout_fail, "field 'layout_fail'");
    view = Utils.findRequiredView(source, R.id.tv_to_order2, "field 'tv_to_order2' and method 'onClick_'");
    target.tv_to_order2 = view;
    toOrder2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    target.tv_pending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'tv_pending'", TextView.class);
    // back_iv has no field in the activity; only its listener is bound, and the view is kept in
    // backIvView.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick_'");
    backIvView = view;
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
    OtcOrderResultActivity target = this.target;
    // Reading and then clearing target makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_success = null;
    target.tv_usdt = null;
    target.tv_buy_note = null;
    target.tv_to_home = null;
    target.tv_to_assets = null;
    target.layout_pending = null;
    target.tv_to_order = null;
    target.layout_fail = null;
    target.tv_to_order2 = null;
    target.tv_pending = null;

    // Each listener holds target, so detaching them releases the activity from the views.
    toHomeView.setOnClickListener(null);
    toHomeView = null;
    toAssetsView.setOnClickListener(null);
    toAssetsView = null;
    toOrderView.setOnClickListener(null);
    toOrderView = null;
    toOrder2View.setOnClickListener(null);
    toOrder2View = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
