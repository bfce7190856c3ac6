/*
 * Connects CalculatorActivity's tab titles and indicator views to its fields and routes taps on
 * the three titles to selectProfit, selelctClosePrice and selectForceClosePrice. The constructor
 * does all lookups and listener setup, and unbind reverses it and may run only once per binding.
 */
package io.lorravan.contract.ui.activity.calculator;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.bilian.contract.bitafx.R;

public class CalculatorActivity_ViewBinding implements Unbinder {
  private CalculatorActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View profitView;
  private View closePriceView;
  private View forceClosePriceView;

  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target) {
    // For an activity the window's decor view is the search root, so every bound id must exist in
    // the layout set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalculatorActivity_ViewBinding(final CalculatorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_profit, "field 'tvProfit' and method 'selectProfit'");
    target.tvProfit = Utils.castView(view, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    profitView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a rapid double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProfit();
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_closePrice, "field 'tvClosePrice' and method 'selelctClosePrice'");
    target.tvClosePrice = Utils.castView(view, io.lorravan.contract.R.id.tv_closePrice, "field 'tvClosePrice'", TextView.class);
    closePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selelctClosePrice();
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_forceClosePrice, "field 'tvForceClosePrice' and method 'selectForceClosePrice'");
    target.tvForceClosePrice = Utils.castView(view, io.lorravan.contract.R.id.tv_forceClosePrice, "field 'tvForceClosePrice'", TextView.class);
    forceClosePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectForceClosePrice();
      }
    });
    target.indecator1 = Utils.findRequiredView(source, io.lorravan.contract.R.id.v_indecator1, "field 'indecator1'");
    target.indecator2 = Utils.findRequiredView(source, io.lorravan.contract.R.id.v_indecator2, "field 'indecator2'");
    target.indecator3 = Utils.findRequiredView(source, io.lorravan.contract.R.id.v_indecator3, "field 'indecator3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfit = null;
    target.tvClosePrice = null;
    target.tvForceClosePrice = null;
    target.indecator1 = null;
    target.indecator2 = null;
    target.indecator3 = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    profitView.setOnClickListener(null);
    profitView = null;
    closePriceView.setOnClickListener(null);
    closePriceView = null;
    forceClosePriceView.setOnClickListener(null);
    forceClosePriceView = null;
  }
}
