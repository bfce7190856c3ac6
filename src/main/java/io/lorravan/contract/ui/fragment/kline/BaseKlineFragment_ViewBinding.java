/*
 * Connects a BaseKlineFragment to the views of its layout and sends their clicks back to it. The
 * constructor looks up each view under source, stores it in the target's fields and, for each
 * clickable view that exists, keeps its own reference and sets a debouncing listener that calls
 * target.onViewClicked. Only ll_kline is required; every other view may be absent, and the two
 * lists kLineTabs and subFunction hold only the views that were found. unbind undoes all of this
 * once; a second call throws IllegalStateException.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;
import io.lorravan.contract.view.TabKLineItemView;

public class BaseKlineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private BaseKlineFragment target;

  /**
   * Each of these View fields is non-null only if its view existed at bind time, and is kept only
   * so unbind can remove the listener set on it.
   */
  private View tvChartIndexView;

  private View v1HourView;

  private View v4HourView;

  private View v1DayView;

  private View vLineChartView;

  private View vMoreView;

  private View v5MinView;

  private View v1MinView;

  private View v15MinView;

  private View tvEmaView;

  private View tvMacdView;

  private View tvKdjView;

  private View v1WeekView;

  private View tvMaView;

  private View tvBollView;

  /**
   * Must run on the UI thread, and source must be the view tree that holds these ids, since every
   * lookup searches under it.
   */
  @UiThread
  public BaseKlineFragment_ViewBinding(final BaseKlineFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: if ll_kline is missing or is not a LinearLayout, an exception is thrown
    // here and none of the later views get bound.
    target.ll_kline = Utils.findRequiredViewAsType(source, R.id.ll_kline, "field 'll_kline'", LinearLayout.class);
    // view is reused for each optional lookup; a missing id leaves it null, so the field is set to
    // null and no listener is attached.
    view = source.findViewById(R.id.tvChartIndex);
    target.tvChartIndex = Utils.castView(view, R.id.tvChartIndex, "field 'tvChartIndex'", TextView.class);
    if (view != null) {
      tvChartIndexView = view;
      // The debouncing listener ignores a click that arrives before the previous one has been
      // handled, so a double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // Every listener here calls the same target.onViewClicked and passes the clicked view,
          // whose id tells the views apart.
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.vMore);
    // vMore is stored both as its own field and, at the end, as the last entry of kLineTabs.
    target.vMore = Utils.castView(view, R.id.vMore, "field 'vMore'", TabKLineItemView.class);
    if (view != null) {
      vMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    // iv_to_fullscreen stays null when the layout lacks it, and no listener is set on it here.
    target.iv_to_fullscreen = Utils.findOptionalViewAsType(source, R.id.iv_to_fullscreen, "field 'iv_to_fullscreen'", ImageView.class);
    // From here on the views only get a listener; their typed references are gathered into the
    // lists at the end.
    view = source.findViewById(R.id.vLineChart);
    if (view != null) {
      vLineChartView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.v1Min);
    if (view != null) {
      v1MinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.v5Min);
    if (view != null) {
      v5MinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.v15Min);
    if (view != null) {
      v15MinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.v1Hour);
    if (view != null) {
      v1HourView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.v4Hour);
    if (view != null) {
      v4HourView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.v1Day);
    if (view != null) {
      v1DayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(R.id.v1Week);
    if (view != null) {
      v1WeekView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    // The indicator views use ids from a second R class, and the subFunction list below uses the
    // same ids.
    view = source.findViewById(io.bilian.contract.bitafx.R.id.tvMa);
    if (view != null) {
      tvMaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(io.bilian.contract.bitafx.R.id.tvEma);
    if (view != null) {
      tvEmaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(io.bilian.contract.bitafx.R.id.tvBoll);
    if (view != null) {
      tvBollView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(io.bilian.contract.bitafx.R.id.tvMacd);
    if (view != null) {
      tvMacdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    view = source.findViewById(io.bilian.contract.bitafx.R.id.tvKdj);
    if (view != null) {
      tvKdjView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
    // listFilteringNull drops views that were not found, so the list can be shorter than nine and
    // its indexes then shift. Example: a layout without v1Week gives eight entries, with vMore at
    // index 7 instead of 8.
    target.kLineTabs = Utils.listFilteringNull(
      Utils.findOptionalViewAsType(source, R.id.vLineChart, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.v1Min, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.v5Min, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.v15Min, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.v1Hour, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.v4Hour, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.v1Day, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.v1Week, "field 'kLineTabs'", TabKLineItemView.class),
      Utils.findOptionalViewAsType(source, R.id.vMore, "field 'kLineTabs'", TabKLineItemView.class)
    );
    // Same filtering for the five indicator views, kept in the order MA, EMA, BOLL, MACD, KDJ.
    target.subFunction = Utils.listFilteringNull(
      Utils.findOptionalViewAsType(source, io.bilian.contract.bitafx.R.id.tvMa, "field 'subFunction'", TextView.class),
      Utils.findOptionalViewAsType(source, io.bilian.contract.bitafx.R.id.tvEma, "field 'subFunction'", TextView.class),
      Utils.findOptionalViewAsType(source, io.bilian.contract.bitafx.R.id.tvBoll, "field 'subFunction'", TextView.class),
      Utils.findOptionalViewAsType(source, io.bilian.contract.bitafx.R.id.tvMacd, "field 'subFunction'", TextView.class),
      Utils.findOptionalViewAsType(source, io.bilian.contract.bitafx.R.id.tvKdj, "field 'subFunction'", TextView.class)
    );
  }

  /**
   * target is read and cleared first, so a repeated call stops at the null check before any field
   * is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseKlineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the old views.
    target.ll_kline = null;
    target.tvChartIndex = null;
    target.vMore = null;
    target.iv_to_fullscreen = null;
    target.kLineTabs = null;
    target.subFunction = null;

    // Listeners are removed only from views that were found at bind time; each listener holds the
    // fragment, so removing it also frees the fragment from those views.
    if (tvChartIndexView != null) {
      tvChartIndexView.setOnClickListener(null);
      tvChartIndexView = null;
    }
    if (vMoreView != null) {
      vMoreView.setOnClickListener(null);
      vMoreView = null;
    }
    if (vLineChartView != null) {
      vLineChartView.setOnClickListener(null);
      vLineChartView = null;
    }
    if (v1MinView != null) {
      v1MinView.setOnClickListener(null);
      v1MinView = null;
    }
    if (v5MinView != null) {
      v5MinView.setOnClickListener(null);
      v5MinView = null;
    }
    if (v15MinView != null) {
      v15MinView.setOnClickListener(null);
      v15MinView = null;
    }
    if (v1HourView != null) {
      v1HourView.setOnClickListener(null);
      v1HourView = null;
    }
    if (v4HourView != null) {
      v4HourView.setOnClickListener(null);
      v4HourView = null;
    }
    if (v1DayView != null) {
      v1DayView.setOnClickListener(null);
      v1DayView = null;
    }
    if (v1WeekView != null) {
      v1WeekView.setOnClickListener(null);
      v1WeekView = null;
    }
    if (tvMaView != null) {
      tvMaView.setOnClickListener(null);
      tvMaView = null;
    }
    if (tvEmaView != null) {
      tvEmaView.setOnClickListener(null);
      tvEmaView = null;
    }
    if (tvBollView != null) {
      tvBollView.setOnClickListener(null);
      tvBollView = null;
    }
    if (tvMacdView != null) {
      tvMacdView.setOnClickListener(null);
      tvMacdView = null;
    }
    if (tvKdjView != null) {
      tvKdjView.setOnClickListener(null);
      tvKdjView = null;
    }
  }
}
