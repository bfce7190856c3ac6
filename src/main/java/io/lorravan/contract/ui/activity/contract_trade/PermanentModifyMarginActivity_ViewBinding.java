/*
 * Binds eleven views of PermanentModifyMarginActivity: each is looked up by id in a source view
 * and stored in the activity's matching field. unbind later sets all of those fields back to null.
 * A single binding object can be unbound only once.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.bilian.contract.bitafx.R;

public class PermanentModifyMarginActivity_ViewBinding implements Unbinder {
  private PermanentModifyMarginActivity target;

  @UiThread
  public PermanentModifyMarginActivity_ViewBinding(PermanentModifyMarginActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set or
    // every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermanentModifyMarginActivity_ViewBinding(PermanentModifyMarginActivity target,
      View source) {
    this.target = target;

    // Butterknife's required lookup throws IllegalStateException when the id is missing or the
    // view has the wrong class. The quoted field name goes into that message.
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", Button.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    // Ids come from two R classes. Plain R here is the imported bitafx one, while these fully
    // qualified lines use io.lorravan.contract.R.
    target.subMarginTipsView = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.subMarginTipsView, "field 'subMarginTipsView'", TextView.class);
    target.currentMarginView = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.currentMarginView, "field 'currentMarginView'", TextView.class);
    target.maxCanAddTipsView = Utils.findRequiredViewAsType(source, R.id.maxCanAddTipsView, "field 'maxCanAddTipsView'", TextView.class);
    target.maxCanAddValueView = Utils.findRequiredViewAsType(source, R.id.maxCanAddValueView, "field 'maxCanAddValueView'", TextView.class);
    target.referForcePriceView = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.referForcePriceView, "field 'referForcePriceView'", TextView.class);
    target.maxValueView = Utils.findRequiredViewAsType(source, R.id.maxValueView, "field 'maxValueView'", TextView.class);
    target.switchMarginView = Utils.findRequiredViewAsType(source, R.id.switchMarginView, "field 'switchMarginView'", TextView.class);
    // touch_outside is kept as a plain View, so no class check applies to it.
    target.touch_outside = Utils.findRequiredView(source, io.lorravan.contract.R.id.touch_outside, "field 'touch_outside'");
    target.marginValueView = Utils.findRequiredViewAsType(source, R.id.marginValueView, "field 'marginValueView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermanentModifyMarginActivity target = this.target;
    // Makes unbind one-shot: the first call clears target, so a second call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so they do not outlive the
    // layout.
    target.btn_close = null;
    target.btn_confirm = null;
    target.subMarginTipsView = null;
    target.currentMarginView = null;
    target.maxCanAddTipsView = null;
    target.maxCanAddValueView = null;
    target.referForcePriceView = null;
    target.maxValueView = null;
    target.switchMarginView = null;
    target.touch_outside = null;
    target.marginValueView = null;
  }
}
