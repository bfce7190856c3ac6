/*
 * Wires KycActivity's view fields and click handlers to a layout through Butter Knife. The
 * constructor looks up each view under a source view by resource id and stores it on the activity.
 * For nine views it also installs debouncing click listeners that forward the clicked view to the
 * activity's onClick_, and it keeps those nine views here so unbind can remove their listeners.
 * unbind releases everything and may run only once, after which the bound activity fields are
 * null.
 */
package io.lorravan.contract.ui.activity.kyc;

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

public class KycActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private KycActivity target;

  /**
   * These nine views are held only so unbind can clear the listeners set on them; for the three
   * confirm views, the activity's own fields point to the same objects.
   */
  private View yesStep1View;

  private View yesStep2View;

  private View yesStep3View;

  private View backView;

  private View countryView;

  private View typeView;

  private View cardFrontView;

  private View cardBackView;

  private View cardHandleView;

  @UiThread
  public KycActivity_ViewBinding(KycActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KycActivity_ViewBinding(final KycActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has the wrong type, and the
    // quoted field name goes into that error. The title id is read from a different R class than
    // the ids that follow.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_step_1 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_title_step_1, "field 'iv_title_step_1'", ImageView.class);
    target.tv_title_step_1 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_title_step_1, "field 'tv_title_step_1'", TextView.class);
    target.iv_title_step_2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_title_step_2, "field 'iv_title_step_2'", ImageView.class);
    target.tv_title_step_2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_title_step_2, "field 'tv_title_step_2'", TextView.class);
    target.iv_title_step_3 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_title_step_3, "field 'iv_title_step_3'", ImageView.class);
    target.tv_title_step_3 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_title_step_3, "field 'tv_title_step_3'", TextView.class);
    // The step layouts are bound as plain View, with no type check.
    target.layout_step_1 = Utils.findRequiredView(source, io.lorravan.contract.R.id.layout_step_1, "field 'layout_step_1'");
    target.layout_step_2 = Utils.findRequiredView(source, io.lorravan.contract.R.id.layout_step_2, "field 'layout_step_2'");
    target.layout_step_3 = Utils.findRequiredView(source, io.lorravan.contract.R.id.layout_step_3, "field 'layout_step_3'");
    target.tv_country = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_country_2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_country_2, "field 'tv_country_2'", TextView.class);
    target.tv_type_2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_type_2, "field 'tv_type_2'", TextView.class);
    target.iv_ic_kyc_front = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_ic_kyc_front, "field 'iv_ic_kyc_front'", ImageView.class);
    target.iv_ic_kyc_back = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_ic_kyc_back, "field 'iv_ic_kyc_back'", ImageView.class);
    target.iv_ic_kyc_handle = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_ic_kyc_handle, "field 'iv_ic_kyc_handle'", ImageView.class);
    target.iv_step_3_1 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_step_3_1, "field 'iv_step_3_1'", ImageView.class);
    target.iv_step_3_2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_step_3_2, "field 'iv_step_3_2'", ImageView.class);
    target.iv_step_3_3 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_step_3_3, "field 'iv_step_3_3'", ImageView.class);
    target.et_name = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_name, "field 'et_name'", EditText.class);
    target.et_number = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.et_number, "field 'et_number'", EditText.class);
    target.tv_name_2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_name_2, "field 'tv_name_2'", TextView.class);
    target.tv_number_2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_number_2, "field 'tv_number_2'", TextView.class);
    target.tv_name_error = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_name_error, "field 'tv_name_error'", TextView.class);
    target.tv_number_error = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_number_error, "field 'tv_number_error'", TextView.class);
    // One lookup serves both the field and the click binding: the view is found once, cast for the
    // field, remembered for unbind, then given a listener.
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_yes_step_1, "field 'tv_yes_step_1' and method 'onClick_'");
    target.tv_yes_step_1 = Utils.castView(view, io.lorravan.contract.R.id.tv_yes_step_1, "field 'tv_yes_step_1'", TextView.class);
    yesStep1View = view;
    // The debouncing base class drops rapid repeat clicks; doClick passes the clicked view on, so
    // onClick_ can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    // Same pattern for the second confirm view.
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_yes_step_2, "field 'tv_yes_step_2' and method 'onClick_'");
    target.tv_yes_step_2 = Utils.castView(view, io.lorravan.contract.R.id.tv_yes_step_2, "field 'tv_yes_step_2'", TextView.class);
    yesStep2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    // Same pattern for the third confirm view.
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_yes_step_3, "field 'tv_yes_step_3' and method 'onClick_'");
    target.tv_yes_step_3 = Utils.castView(view, io.lorravan.contract.R.id.tv_yes_step_3, "field 'tv_yes_step_3'", TextView.class);
    yesStep3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    // The camera-back layout and the three photo error texts are field bindings with no listener.
    target.layout_camera_back = Utils.findRequiredView(source, io.lorravan.contract.R.id.layout_camera_back, "field 'layout_camera_back'");
    target.tv_photo_error1 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_photo_error1, "field 'tv_photo_error1'", TextView.class);
    target.tv_photo_error2 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_photo_error2, "field 'tv_photo_error2'", TextView.class);
    target.tv_photo_error3 = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_photo_error3, "field 'tv_photo_error3'", TextView.class);
    // The back button id comes from yet another R class and is bound only for its click, with no
    // activity field.
    view = Utils.findRequiredView(source, com.example.kyx.R.id.back_iv, "method 'onClick_'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    // Country, type and the three card views are click-only too; the stored reference is unbind's
    // only handle to each of them.
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_country, "method 'onClick_'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_type, "method 'onClick_'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_card_front, "method 'onClick_'");
    cardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_card_back, "method 'onClick_'");
    cardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
    view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_card_handle, "method 'onClick_'");
    cardHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KycActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second call throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set in the constructor, so the activity no longer holds these
    // views after unbinding.
    target.tv_title = null;
    target.iv_title_step_1 = null;
    target.tv_title_step_1 = null;
    target.iv_title_step_2 = null;
    target.tv_title_step_2 = null;
    target.iv_title_step_3 = null;
    target.tv_title_step_3 = null;
    target.layout_step_1 = null;
    target.layout_step_2 = null;
    target.layout_step_3 = null;
    target.tv_country = null;
    target.tv_type = null;
    target.tv_country_2 = null;
    target.tv_type_2 = null;
    target.iv_ic_kyc_front = null;
    target.iv_ic_kyc_back = null;
    target.iv_ic_kyc_handle = null;
    target.iv_step_3_1 = null;
    target.iv_step_3_2 = null;
    target.iv_step_3_3 = null;
    target.et_name = null;
    target.et_number = null;
    target.tv_name_2 = null;
    target.tv_number_2 = null;
    target.tv_name_error = null;
    target.tv_number_error = null;
    target.tv_yes_step_1 = null;
    target.tv_yes_step_2 = null;
    target.tv_yes_step_3 = null;
    target.layout_camera_back = null;
    target.tv_photo_error1 = null;
    target.tv_photo_error2 = null;
    target.tv_photo_error3 = null;

    // Removes each listener before dropping the view reference. The anonymous listeners capture
    // target, so leaving them on the views would keep the activity reachable.
    yesStep1View.setOnClickListener(null);
    yesStep1View = null;
    yesStep2View.setOnClickListener(null);
    yesStep2View = null;
    yesStep3View.setOnClickListener(null);
    yesStep3View = null;
    backView.setOnClickListener(null);
    backView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    cardFrontView.setOnClickListener(null);
    cardFrontView = null;
    cardBackView.setOnClickListener(null);
    cardBackView = null;
    cardHandleView.setOnClickListener(null);
    cardHandleView = null;
  }
}
