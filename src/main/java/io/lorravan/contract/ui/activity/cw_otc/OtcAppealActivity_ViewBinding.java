/*
 * Attaches OtcAppealActivity's title, reason input, three image slots and confirm button to its
 * fields, and routes clicks on the slots, the confirm button and back_iv to onClick_. Each
 * clickable view is also stored here so unbind can remove its listener. unbind clears the activity
 * fields and listeners once; a second call throws IllegalStateException.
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

import io.rong.imkit.R;

public class OtcAppealActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private OtcAppealActivity target;

  private View ivAdd1View;

  private View ivAdd2View;

  private View ivAdd3View;

  private View tvYesView;

  /**
   * back_iv has no activity field; this reference lets unbind detach its listener.
   */
  private View backIvView;

  @UiThread
  public OtcAppealActivity_ViewBinding(OtcAppealActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtcAppealActivity_ViewBinding(final OtcAppealActivity target, View source) {
    this.target = target;

    View view;
    // R here is the io.rong.imkit resource class, so tv_title resolves there; the other ids name
    // their packages explicitly.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Any id missing from the layout makes the lookup throw, with the field description in the
    // message.
    target.et_resion = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_resion, "field 'et_resion'", EditText.class);
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.iv_add_1, "field 'iv_add_1' and method 'onClick_'");
    target.iv_add_1 = Utils.castView(view, io.lorravan.contract.R.id.iv_add_1, "field 'iv_add_1'", ImageView.class);
    ivAdd1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.iv_add_2, "field 'iv_add_2' and method 'onClick_'");
    target.iv_add_2 = Utils.castView(view, io.lorravan.contract.R.id.iv_add_2, "field 'iv_add_2'", ImageView.class);
    ivAdd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.iv_add_3, "field 'iv_add_3' and method 'onClick_'");
    target.iv_add_3 = Utils.castView(view, io.lorravan.contract.R.id.iv_add_3, "field 'iv_add_3'", ImageView.class);
    ivAdd3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_yes, "field 'tv_yes' and method 'onClick_'");
    target.tv_yes = Utils.castView(view, io.lorravan.contract.R.id.tv_yes, "field 'tv_yes'", TextView.class);
    tvYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    // The back button is bound for clicks only; onClick_ finishes the activity for this id.
    view = Utils.findRequiredView(source, com.example.kyx.R.id.back_iv, "method 'onClick_'");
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
    OtcAppealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail the check above.
    this.target = null;

    target.tv_title = null;
    target.et_resion = null;
    target.iv_add_1 = null;
    target.iv_add_2 = null;
    target.iv_add_3 = null;
    target.tv_yes = null;

    // Each listener is removed so the views stop referring back to the activity through the
    // captured target.
    ivAdd1View.setOnClickListener(null);
    ivAdd1View = null;
    ivAdd2View.setOnClickListener(null);
    ivAdd2View = null;
    ivAdd3View.setOnClickListener(null);
    ivAdd3View = null;
    tvYesView.setOnClickListener(null);
    tvYesView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
