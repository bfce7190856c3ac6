/*
 * Binds the six views of the exchange confirmation popup's holder by looking up each one by id in
 * the inflated source view, and unbinds them by clearing the same fields. The binding keeps a
 * reference to the holder until unbind runs, so unbind may be called at most once per binding.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.kyx.R;

public class ExchangeConfirmPopWindow$ViewHolder_ViewBinding implements Unbinder {
  private ExchangeConfirmPopWindow.ViewHolder target;

  @UiThread
  public ExchangeConfirmPopWindow$ViewHolder_ViewBinding(ExchangeConfirmPopWindow.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing from the
    // layout or the view has the wrong type.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_receive, "field 'tvReceive'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvSure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeConfirmPopWindow.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvType = null;
    target.tvAmount = null;
    target.tvReceive = null;
    target.tvRate = null;
    target.tvSure = null;
  }
}
