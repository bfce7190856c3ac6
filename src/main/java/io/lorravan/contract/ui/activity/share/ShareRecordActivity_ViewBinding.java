/*
 * Binds the activity's view fields to views in its layout and clears them again. The two-argument
 * constructor looks up each ID under source and fails at once if a view is missing or, for typed
 * fields, of the wrong class. The one-argument form searches the window's decor view, so the
 * content view must already be set. unbind nulls every field once; a second call throws because
 * target is already cleared.
 */
package io.lorravan.contract.ui.activity.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.kyx.R;

import io.lorravan.contract.view.MEmptyLayout;

public class ShareRecordActivity_ViewBinding implements Unbinder {
  private ShareRecordActivity target;

  @UiThread
  public ShareRecordActivity_ViewBinding(ShareRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareRecordActivity_ViewBinding(ShareRecordActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", MEmptyLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.back_iv = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.tv_title = null;
    target.back_iv = null;
  }
}
