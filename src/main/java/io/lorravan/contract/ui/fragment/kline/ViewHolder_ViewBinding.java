/*
 * Connects a ViewHolder to its view tree. Both index icons get a field and a click handler. The
 * five indicator labels get click handlers and are then gathered into the mainTvs and subTvs
 * lists, and every click goes to the holder's onViewClicked. unbind clears the fields and detaches
 * all seven listeners, and it may be called only once.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  /**
   * Each view reference is kept solely so unbind can remove that view's click listener.
   */
  private View ivMainIndexView;

  private View ivSubIndexView;

  private View tvMaView;

  private View tvEmaView;

  private View tvBollView;

  private View tvMacdView;

  private View tvKdjView;

  @UiThread
  public ViewHolder_ViewBinding(final ViewHolder target, View source) {
    this.target = target;

    View view;
    // The icon is found once and then cast into its field. A missing ID or wrong type throws
    // IllegalStateException with this description.
    view = Utils.findRequiredView(source, R.id.ivMainIndex, "field 'ivMainIndex' and method 'onViewClicked'");
    target.ivMainIndex = Utils.castView(view, R.id.ivMainIndex, "field 'ivMainIndex'", ImageView.class);
    ivMainIndexView = view;
    // Debounced listener that captures the holder until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSubIndex, "field 'ivSubIndex' and method 'onViewClicked'");
    target.ivSubIndex = Utils.castView(view, R.id.ivSubIndex, "field 'ivSubIndex'", ImageView.class);
    ivSubIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The labels are looked up here only to attach click handlers. Their list fields are filled at
    // the end by second lookups of the same IDs.
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.tvMa, "method 'onViewClicked'");
    tvMaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.tvEma, "method 'onViewClicked'");
    tvEmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.tvBoll, "method 'onViewClicked'");
    tvBollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.tvMacd, "method 'onViewClicked'");
    tvMacdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.tvKdj, "method 'onViewClicked'");
    tvKdjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // listFilteringNull drops nulls, but required lookups throw instead of returning null. mainTvs
    // therefore has three entries in the order MA, EMA, BOLL, which ViewHolder's index access
    // assumes.
    target.mainTvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvMa, "field 'mainTvs'", TextView.class), Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvEma, "field 'mainTvs'", TextView.class), Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvBoll, "field 'mainTvs'", TextView.class));
    // Likewise two entries, MACD then KDJ, matching indices 0 and 1 in selectSubIndicator.
    target.subTvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvMacd, "field 'subTvs'", TextView.class), Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tvKdj, "field 'subTvs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // The first call nulled target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMainIndex = null;
    target.ivSubIndex = null;
    // Only the holder's list references are cleared; the lists themselves are not emptied.
    target.mainTvs = null;
    target.subTvs = null;

    // Removing each listener releases the captured holder, so the views no longer keep it
    // reachable.
    ivMainIndexView.setOnClickListener(null);
    ivMainIndexView = null;
    ivSubIndexView.setOnClickListener(null);
    ivSubIndexView = null;
    tvMaView.setOnClickListener(null);
    tvMaView = null;
    tvEmaView.setOnClickListener(null);
    tvEmaView = null;
    tvBollView.setOnClickListener(null);
    tvBollView = null;
    tvMacdView.setOnClickListener(null);
    tvMacdView = null;
    tvKdjView.setOnClickListener(null);
    tvKdjView = null;
  }
}
