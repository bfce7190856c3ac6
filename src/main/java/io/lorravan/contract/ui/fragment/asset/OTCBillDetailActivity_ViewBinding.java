/*
 * Wires the detail screen's view fields to its layout and releases them again. The constructor
 * looks up each id in the source view and assigns the view to the target's field, failing if a
 * view is absent or of the wrong type. unbind clears the same fields and may run only once.
 */
package io.lorravan.contract.ui.fragment.asset;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.kyx.R;

public class OTCBillDetailActivity_ViewBinding implements Unbinder {
  private OTCBillDetailActivity target;

  @UiThread
  public OTCBillDetailActivity_ViewBinding(OTCBillDetailActivity target) {
    // With no source given, the activity's window decor view is searched, so the content layout
    // must already be in place for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTCBillDetailActivity_ViewBinding(OTCBillDetailActivity target, View source) {
    this.target = target;

    // back_iv is kept as a plain View, while the remaining fields are checked and cast to
    // TextView.
    target.back_iv = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_type_detail = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_type_detail, "field 'tv_type_detail'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_freeze = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_freeze, "field 'tv_freeze'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTCBillDetailActivity target = this.target;
    // A second unbind throws IllegalStateException, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to its views after unbinding.
    target.back_iv = null;
    target.tv_title = null;
    target.tv_count = null;
    target.tv_type = null;
    target.tv_type_detail = null;
    target.tv_status = null;
    target.tv_all = null;
    target.tv_balance = null;
    target.tv_freeze = null;
    target.tv_time = null;
  }
}
