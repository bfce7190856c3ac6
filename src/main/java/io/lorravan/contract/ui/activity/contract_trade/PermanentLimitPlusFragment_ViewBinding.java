/*
 * Connects the limit and plan tab labels of PermanentLimitPlusFragment to their fields and routes
 * their clicks through debouncing listeners to switchLimit and switchPlan. The views are kept so
 * unbind can remove their click listeners and clear the fields; calling unbind a second time
 * throws IllegalStateException.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class PermanentLimitPlusFragment_ViewBinding implements Unbinder {
  private PermanentLimitPlusFragment target;

  private View tvLimitView;

  private View tvPlanView;

  @UiThread
  public PermanentLimitPlusFragment_ViewBinding(final PermanentLimitPlusFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view throws, naming both the field and the click method that rely on it.
    view = Utils.findRequiredView(source, R.id.tv_limit, "field 'tvLimit' and method 'switchLimit'");
    target.tvLimit = Utils.castView(view, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    tvLimitView = view;
    // The debouncing listener drops a repeated click that arrives during the same burst, so one
    // tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLimit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plan, "field 'tvPlan' and method 'switchPlan'");
    target.tvPlan = Utils.castView(view, R.id.tv_plan, "field 'tvPlan'", TextView.class);
    tvPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPlan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermanentLimitPlusFragment target = this.target;
    // Guards against a second unbind, since the target is cleared next.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLimit = null;
    target.tvPlan = null;

    // Removing the listeners stops clicks from reaching the fragment after unbind.
    tvLimitView.setOnClickListener(null);
    tvLimitView = null;
    tvPlanView.setOnClickListener(null);
    tvPlanView = null;
  }
}
