/*
 * Binds the views of LorravanHomeFragment's layout to its fields, in the Butter Knife style. The
 * constructor looks up sixteen views under the given source view, casts each to its expected class
 * and assigns it to the matching fragment field. unbind() clears the same sixteen fields and drops
 * the stored target. The constructor must run before the fragment uses any of these fields, and
 * unbind() may run only once.
 */
package io.lorravan.contract.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.stx.xhb.xbanner.XBanner;
import com.sunfusheng.marqueeview.MarqueeView;

import io.lorravan.contract.R;
import io.lorravan.contract.view.uimode.UIModeHomeFeatureView;
import io.lorravan.contract.widget.HomeNoticeView;

public class LorravanHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); resetting it to null is what marks the
   * bindings as cleared.
   */
  private LorravanHomeFragment target;

  /**
   * Each findRequiredViewAsType call throws if the id is absent under source or the view is not of
   * the given class, and the quoted string names the field in that error. Because the assignments
   * run in order, a failure partway leaves the earlier fields already set on the fragment.
   */
  @UiThread
  public LorravanHomeFragment_ViewBinding(LorravanHomeFragment target, View source) {
    this.target = target;

    target.ivFloating = Utils.findRequiredViewAsType(source, R.id.iv_floating, "field 'ivFloating'", ImageView.class);
    // Typed only as ViewGroup, so the layout can use any container class under this id.
    target.flFloating = Utils.findRequiredViewAsType(source, R.id.fl_floating, "field 'flFloating'", ViewGroup.class);
    target.vpRank = Utils.findRequiredViewAsType(source, R.id.vpRank, "field 'vpRank'", ViewPager.class);
    target.ll_Multiple = Utils.findRequiredViewAsType(source, R.id.ll_Multiple, "field 'll_Multiple'", LinearLayout.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.ll_marqueeView = Utils.findRequiredViewAsType(source, R.id.ll_marqueeView, "field 'll_marqueeView'", LinearLayout.class);
    // This id comes from the io.bilian.contract.bitafx R class, not io.lorravan.contract.R, so the
    // view must exist under that id in the inflated layout or binding fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.iv_more = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.xbanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'xbanner'", XBanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewHead = Utils.findRequiredViewAsType(source, R.id.viewHead, "field 'viewHead'", TextView.class);
    target.iv_invite_friend = Utils.findRequiredViewAsType(source, R.id.iv_invite_friend, "field 'iv_invite_friend'", ImageView.class);
    target.view_notice = Utils.findRequiredViewAsType(source, R.id.view_notice, "field 'view_notice'", HomeNoticeView.class);
    target.viewFeatures = Utils.findRequiredViewAsType(source, R.id.viewFeatures, "field 'viewFeatures'", UIModeHomeFeatureView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the fields can still be cleared after this.target is reset below.
    LorravanHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the fragment no longer holds references to any of the bound views.
    target.ivFloating = null;
    target.flFloating = null;
    target.vpRank = null;
    target.ll_Multiple = null;
    target.marqueeView = null;
    target.ll_marqueeView = null;
    target.refreshLayout = null;
    target.iv_more = null;
    target.xbanner = null;
    target.recyclerView = null;
    target.viewHead = null;
    target.iv_invite_friend = null;
    target.view_notice = null;
    target.viewFeatures = null;
    target.tabLayout = null;
    target.app_bar_layout = null;
  }
}
