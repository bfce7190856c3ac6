/*
 * Assigns NoticeListFragment's six annotated view fields by looking up each id in the fragment's
 * root view, and clears them again in unbind. Every lookup is required, so a layout missing any of
 * these ids fails at bind time with a message naming the field. No listeners are attached here,
 * because the fragment sets its own click handlers in initViewsAndEvents.
 */
package io.lorravan.contract.ui.activity.notice;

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

public class NoticeListFragment_ViewBinding implements Unbinder {
  private NoticeListFragment target;

  @UiThread
  public NoticeListFragment_ViewBinding(NoticeListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", MEmptyLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    // back_iv is looked up as a plain View, so any view type with this id fits.
    target.back_iv = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.tv_right = null;
    target.tv_title = null;
    target.back_iv = null;
  }
}
