/*
 * Fills NoticeDetialActivity's annotated fields from views. The constructor looks up each required
 * id in the source view and stores the result on the activity. It also attaches a debouncing
 * listener to the back view that forwards clicks to onClick_. unbind reverses all of this and may
 * be called only once.
 */
package io.lorravan.contract.ui.activity.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.kyx.R;

public class NoticeDetialActivity_ViewBinding implements Unbinder {
  private NoticeDetialActivity target;

  private View backView;

  @UiThread
  public NoticeDetialActivity_ViewBinding(NoticeDetialActivity target) {
    // The window's decor view is used as the search root, so the content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDetialActivity_ViewBinding(final NoticeDetialActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick_'");
    target.back_iv = view;
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_msg_title = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_msg_title, "field 'tv_msg_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetialActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_iv = null;
    target.tv_title = null;
    target.tv_msg_title = null;
    target.tv_time = null;
    target.tv_content = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
