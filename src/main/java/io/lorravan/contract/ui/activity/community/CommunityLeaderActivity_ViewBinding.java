/*
 * Assigns each bound view field of CommunityLeaderActivity by looking up its id in a view tree,
 * and unbind sets them all back to null. The one-argument constructor searches the window's decor
 * view, so the content view has to be set first. Required lookups fail with an exception when an
 * id is missing from the layout, so the layout and these ids must stay in step.
 */
package io.lorravan.contract.ui.activity.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class CommunityLeaderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. After that, null marks the bindings as cleared.
   */
  private CommunityLeaderActivity target;

  @UiThread
  public CommunityLeaderActivity_ViewBinding(CommunityLeaderActivity target) {
    // Binding from the decor view covers the whole window, so every id must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityLeaderActivity_ViewBinding(CommunityLeaderActivity target, View source) {
    this.target = target;

    target.ib_back = Utils.findRequiredView(source, R.id.ib_back, "field 'ib_back'");
    target.iv_share = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    // Typed lookups also cast the found view and fail if the layout holds a view of another class
    // under that id.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.label_content = Utils.findRequiredViewAsType(source, R.id.label_content, "field 'label_content'", LinearLayout.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_allProfitRate = Utils.findRequiredViewAsType(source, R.id.tv_allProfitRate, "field 'tv_allProfitRate'", TextView.class);
    target.tv_3weekProfitRate = Utils.findRequiredViewAsType(source, R.id.tv_3weekProfitRate, "field 'tv_3weekProfitRate'", TextView.class);
    target.tv_maxProfitRate = Utils.findRequiredViewAsType(source, R.id.tv_maxProfitRate, "field 'tv_maxProfitRate'", TextView.class);
    target.tv_orderCount = Utils.findRequiredViewAsType(source, R.id.tv_orderCount, "field 'tv_orderCount'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_followCount = Utils.findRequiredViewAsType(source, R.id.tv_followCount, "field 'tv_followCount'", TextView.class);
    // These two ids come from the io.bilian.contract.bitafx R class, the same one the activity's
    // annotations use. Both places have to change together.
    target.refreshLayout = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityLeaderActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree. The activity's null
    // checks on refreshLayout depend on this.
    target.ib_back = null;
    target.iv_share = null;
    target.iv_head = null;
    target.tv_name = null;
    target.label_content = null;
    target.tv_sign = null;
    target.tv_allProfitRate = null;
    target.tv_3weekProfitRate = null;
    target.tv_maxProfitRate = null;
    target.tv_orderCount = null;
    target.tv_day = null;
    target.tv_followCount = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tv_follow = null;
  }
}
