/*
 * Connects KycFailActivity's title and reason TextViews and its back and confirm buttons, routes
 * both clicks to onClick_, and undoes all of it in unbind.
 */
package io.lorravan.contract.ui.activity.kyc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class KycFailActivity_ViewBinding implements Unbinder {
  private KycFailActivity activity;

  private View backView;

  private View yesView;

  @UiThread
  public KycFailActivity_ViewBinding(KycFailActivity activity) {
    // Uses the activity's decor view as the root, so every view id is looked up across the whole
    // window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public KycFailActivity_ViewBinding(final KycFailActivity activity, View source) {
    this.activity = activity;

    activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    activity.tv_reason = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_reason, "field 'tv_reason'", TextView.class);
    backView = Utils.findRequiredView(source, com.example.kyx.R.id.back_iv, "method 'onClick_'");
    // DebouncingOnClickListener drops clicks that arrive before the next frame, so a double tap
    // does not call onClick_ twice.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick_(clickedView);
      }
    });
    yesView = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_yes, "method 'onClick_'");
    yesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick_(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KycFailActivity target = activity;
    // A second unbind fails here because the first one set activity to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    activity = null;

    target.tv_title = null;
    target.tv_reason = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    yesView.setOnClickListener(null);
    yesView = null;
  }
}
