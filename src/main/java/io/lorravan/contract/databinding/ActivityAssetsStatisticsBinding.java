/*
 * Abstract data-binding class for the activity_assets_statistics layout. It holds final references
 * to the charts, range radio buttons, empty layout and text views, plus three @Bindable variables.
 * The variable setters are abstract. In ActivityAssetsStatisticsBindingImpl each setter stores the
 * value, marks a dirty bit and requests a rebind, and executeBindings later pushes the values into
 * the views. The static inflate and bind overloads all end in ViewDataBinding with this layout's
 * id, using DataBindingUtil's default component when none is given.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.assets_statistics.StatisticsSummary;
import io.lorravan.contract.view.MEmptyLayout;

public abstract class ActivityAssetsStatisticsBinding extends ViewDataBinding {
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final MEmptyLayout emptyLayout;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final RadioButton radioDay30;

  @NonNull
  public final RadioButton radioDay7;

  @NonNull
  public final RadioButton radioDay90;

  @NonNull
  public final RadioButton radioDay60;

  @NonNull
  public final RadioGroup timeRangeGroup;

  @NonNull
  public final TextView tv1Text;

  @NonNull
  public final TextView monthDayText;

  @NonNull
  public final TextView thirtyDaysProfitText;

  @NonNull
  public final TextView thirtyDaysProfitTint;

  @NonNull
  public final TextView sevenDayText;

  @NonNull
  public final TextView sevenDaysProfitText;

  @NonNull
  public final TextView sevenDaysProfitTint;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView totalAssetText;

  @NonNull
  public final TextView totalProfitText;

  @NonNull
  public final TextView totalProfitTint;

  /**
   * Read by executeBindings. A null summary makes every amount zero rather than leaving old text
   * in place.
   */
  @Bindable
  protected StatisticsSummary mStatisticsSummary;

  @Bindable
  protected Integer mTimeRange;

  /**
   * Decides which chart is visible. A value of 1 shows the bar chart, while any other value,
   * including null, shows the line chart.
   */
  @Bindable
  protected Integer mDisplayMode;

  /**
   * The view arguments must arrive in exactly this order. The subclass constructor casts its
   * bindings-array slots positionally into these parameters, so reordering either side would put
   * the wrong view into a field.
   */
  protected ActivityAssetsStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart barChart, MEmptyLayout emptyLayout, LineChart lineChart, RadioButton radioDay30,
      RadioButton radioDay7, RadioButton radioDay90, RadioButton radioDay60,
      RadioGroup timeRangeGroup, TextView tv1Text, TextView monthDayText,
      TextView thirtyDaysProfitText, TextView thirtyDaysProfitTint, TextView sevenDayText,
      TextView sevenDaysProfitText, TextView sevenDaysProfitTint, TextView totalText,
      TextView totalAssetText, TextView totalProfitText, TextView totalProfitTint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barChart = barChart;
    this.emptyLayout = emptyLayout;
    this.lineChart = lineChart;
    this.radioDay30 = radioDay30;
    this.radioDay7 = radioDay7;
    this.radioDay90 = radioDay90;
    this.radioDay60 = radioDay60;
    this.timeRangeGroup = timeRangeGroup;
    this.tv1Text = tv1Text;
    this.monthDayText = monthDayText;
    this.thirtyDaysProfitText = thirtyDaysProfitText;
    this.thirtyDaysProfitTint = thirtyDaysProfitTint;
    this.sevenDayText = sevenDayText;
    this.sevenDaysProfitText = sevenDaysProfitText;
    this.sevenDaysProfitTint = sevenDaysProfitTint;
    this.totalText = totalText;
    this.totalAssetText = totalAssetText;
    this.totalProfitText = totalProfitText;
    this.totalProfitTint = totalProfitTint;
  }

  /**
   * The view is not updated inside the call. The change is applied on the next executeBindings
   * pass after the requested rebind.
   */
  public abstract void setStatisticsSummary(@Nullable StatisticsSummary statisticsSummary);

  @Nullable
  public StatisticsSummary getStatisticsSummary() {
    return mStatisticsSummary;
  }

  public abstract void setTimeRange(@Nullable Integer timeRange);

  @Nullable
  public Integer getTimeRange() {
    return mTimeRange;
  }

  public abstract void setDisplayMode(@Nullable Integer displayMode);

  @Nullable
  public Integer getDisplayMode() {
    return mDisplayMode;
  }

  @NonNull
  public static ActivityAssetsStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAssetsStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root means the layout's own root layout parameters are not resolved against
    // any parent.
    return (ActivityAssetsStatisticsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_assets_statistics, null, false, component);
  }

  @NonNull
  public static ActivityAssetsStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAssetsStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a non-null root lets the inflater build layout parameters from it. attachToRoot true
    // also adds the view to that root.
    return (ActivityAssetsStatisticsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_assets_statistics, root, attachToRoot, component);
  }

  /**
   * The view is expected to be the root inflated from activity_assets_statistics, since the layout
   * id passed on is fixed.
   */
  public static ActivityAssetsStatisticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssetsStatisticsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAssetsStatisticsBinding)bind(component, view, R.layout.activity_assets_statistics);
  }
}
