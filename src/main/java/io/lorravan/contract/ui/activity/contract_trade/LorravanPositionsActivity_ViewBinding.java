// Generated code from Butter Knife. Do not modify!
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import io.lorravan.contract.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds LorravanPositionsActivity's account summary views, its two tab views and its back and
 * liquidate-all buttons; every click goes to onViewClicked.
 */
public class LorravanPositionsActivity_ViewBinding implements Unbinder {
  private LorravanPositionsActivity target;

  /**
   * These four fields keep clickable views only for unbind; view7f09038d is tab_current and
   * view7f09038e is tab_plan.
   */
  private View view7f09038d;

  private View view7f09038e;

  private View view7f090067;

  private View view7f090391;

  @UiThread
  public LorravanPositionsActivity_ViewBinding(LorravanPositionsActivity target) {
    // Binding against the decor view finds ids anywhere in the activity's window, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LorravanPositionsActivity_ViewBinding(final LorravanPositionsActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tab_current is fetched once and used for both the field and the listener; castView throws if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tab_current, "field 'tabCurrent' and method 'onViewClicked'");
    target.tabCurrent = Utils.castView(view, R.id.tab_current, "field 'tabCurrent'", TextView.class);
    view7f09038d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_plan, "field 'tabPlan' and method 'onViewClicked'");
    target.tabPlan = Utils.castView(view, R.id.tab_plan, "field 'tabPlan'", TextView.class);
    view7f09038e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Summary views are only bound by id here; nothing in this class fills them.
    target.llCurrentTitle = Utils.findRequiredViewAsType(source, R.id.ll_current_title, "field 'llCurrentTitle'", LinearLayout.class);
    target.llZcTitle = Utils.findRequiredViewAsType(source, R.id.ll_zc_title, "field 'llZcTitle'", LinearLayout.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
    target.tvHoldsMargin = Utils.findRequiredViewAsType(source, R.id.tv_holds_margin, "field 'tvHoldsMargin'", TextView.class);
    target.tvNetWorth = Utils.findRequiredViewAsType(source, R.id.tv_net_worth, "field 'tvNetWorth'", TextView.class);
    target.tvUnrealizedLoss = Utils.findRequiredViewAsType(source, R.id.tv_unrealized_loss, "field 'tvUnrealizedLoss'", TextView.class);
    target.tvUsableMargin = Utils.findRequiredViewAsType(source, R.id.tv_usable_margin, "field 'tvUsableMargin'", TextView.class);
    target.tvMarginRate = Utils.findRequiredViewAsType(source, R.id.tv_margin_rate, "field 'tvMarginRate'", TextView.class);
    target.llQcTitle = Utils.findRequiredViewAsType(source, R.id.ll_qc_title, "field 'llQcTitle'", LinearLayout.class);
    target.tvPositionMargin = Utils.findRequiredViewAsType(source, R.id.tv_position_margin, "field 'tvPositionMargin'", TextView.class);
    target.tvUsableMarginPlan = Utils.findRequiredViewAsType(source, R.id.tv_usable_margin_plan, "field 'tvUsableMarginPlan'", TextView.class);
    target.tvUnrealizedLossPlan = Utils.findRequiredViewAsType(source, R.id.tv_unrealized_loss_plan, "field 'tvUnrealizedLossPlan'", TextView.class);
    // back_iv and tv_liquidate_all get no field; they are bound here only to route clicks.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view7f090067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liquidate_all, "method 'onViewClicked'");
    view7f090391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tabs holds tab_current, then tab_plan, found again by id; they are the same views as
    // tabCurrent and tabPlan.
    target.tabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tab_current, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_plan, "field 'tabs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LorravanPositionsActivity target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tabCurrent = null;
    target.tabPlan = null;
    target.llCurrentTitle = null;
    target.llZcTitle = null;
    target.tvAccountBalance = null;
    target.tvHoldsMargin = null;
    target.tvNetWorth = null;
    target.tvUnrealizedLoss = null;
    target.tvUsableMargin = null;
    target.tvMarginRate = null;
    target.llQcTitle = null;
    target.tvPositionMargin = null;
    target.tvUsableMarginPlan = null;
    target.tvUnrealizedLossPlan = null;
    target.tabs = null;

    // Detaching the listeners frees the activity reference that each anonymous listener holds.
    view7f09038d.setOnClickListener(null);
    view7f09038d = null;
    view7f09038e.setOnClickListener(null);
    view7f09038e = null;
    view7f090067.setOnClickListener(null);
    view7f090067 = null;
    view7f090391.setOnClickListener(null);
    view7f090391 = null;
  }
}
