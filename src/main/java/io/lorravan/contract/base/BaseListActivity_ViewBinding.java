/*
 * Butter Knife binding for BaseListActivity. It looks up the list screen's views by id in the
 * given root and stores them in the activity's protected fields, and unbind sets those fields to
 * null again.
 */
package io.lorravan.contract.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lorravan.contract.common.R;
import io.lorravan.contract.view.MEmptyLayout;

public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    // With no root given, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong view type, so the layout must
    // contain all five views.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", MEmptyLayout.class);
    target.back_iv = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.back_iv = null;
    target.tv_title = null;
  }
}
