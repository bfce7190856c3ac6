/*
 * Concrete binding for activity_assets_statistics. The constructor maps the inflated view tree
 * into a twenty-slot array and casts slots into the parent's fields. It then clears the binding
 * tags and calls invalidateAll so the first pass writes every view. Setters record what changed in
 * mDirtyFlags under the object lock and request a rebind. executeBindings takes and clears the
 * flags atomically, then updates only the views whose masks match. The display mode drives chart
 * visibility. The summary drives the four USDT amounts and their sign backgrounds. Radio labels
 * are written only on a full rebind.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.lorravan.contract.common.bean.assets_statistics.StatisticsSummary;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.ui.fragment.asset.statistics.ProfitBackgroundAdapter;
import io.bilian.contract.bitafx.R;

/**
 * Binding implementation. mDirtyFlags bits are 0x2 displayMode, 0x4 statisticsSummary and 0x8 full
 * rebind. Masks 0xa and 0xc cover changes to one variable or a full rebind.
 */
public class ActivityAssetsStatisticsBindingImpl extends ActivityAssetsStatisticsBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are found by id and placed in slots 14
        // to 19. Bound views are located through their layout tags into slots 0 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv1, 14);
        sViewsWithIds.put(io.lorravan.contract.R.id.tv_seven_day, 15);
        sViewsWithIds.put(io.lorravan.contract.R.id.tv_month_day, 16);
        sViewsWithIds.put(io.lorravan.contract.R.id.tv_total, 17);
        sViewsWithIds.put(R.id.rg_time_range, 18);
        sViewsWithIds.put(com.example.kyx.R.id.emptyLayout, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * 20 is the bindings-array size and must cover the highest slot used, which is 19.
     */
    public ActivityAssetsStatisticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root LinearLayout. Each other slot is cast to the type of the parent
     * constructor parameter in the same position.
     */
    private ActivityAssetsStatisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.BarChart) bindings[12]
            , (io.lorravan.contract.view.MEmptyLayout) bindings[19]
            , (com.github.mikephil.charting.charts.LineChart) bindings[13]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioGroup) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the binding tags mapBindings used to find these views, so they do not remain as
        // ordinary view tags.
        this.barChart.setTag(null);
        this.lineChart.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioDay30.setTag(null);
        this.radioDay7.setTag(null);
        this.radioDay90.setTag(null);
        this.radioDay60.setTag(null);
        this.thirtyDaysProfitText.setTag(null);
        this.thirtyDaysProfitTint.setTag(null);
        this.sevenDaysProfitText.setTag(null);
        this.sevenDaysProfitTint.setTag(null);
        this.totalAssetText.setTag(null);
        this.totalProfitText.setTag(null);
        this.totalProfitTint.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to run every branch, including the one-time radio
        // labels.
        invalidateAll();
    }

    /**
     * Assigning rather than OR-ing is enough, because bit 0x8 alone matches both the 0xa and 0xc
     * masks in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit counts as pending, including bits for the variable-only masks.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for ids this layout does not declare, so generic callers can tell the variable
     * was ignored. An object of the wrong type for a known id fails at the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6: displayMode, 5: timeRange, 1: statisticsSummary
        if (6 == variableId) {
            setDisplayMode((Integer) variable);
        }
        else if (5 == variableId) {
            setTimeRange((Integer) variable);
        }
        else if (1 == variableId) {
            setStatisticsSummary((StatisticsSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2, the same bit setDisplayMode uses, so executeBindings recomputes chart
     * visibility after this call.
     */
    @Override
    public void setTimeRange(@Nullable Integer TimeRange) {
        this.mTimeRange = TimeRange;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setDisplayMode(@Nullable Integer DisplayMode) {
        this.mDisplayMode = DisplayMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x4 selects only the amount and tint updates, not chart visibility.
     */
    @Override
    public void setStatisticsSummary(@Nullable StatisticsSummary StatisticsSummary) {
        this.mStatisticsSummary = StatisticsSummary;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Always false because the constructor registered zero observable local fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing inside the lock means setters called during this pass set fresh
        // bits, and those bits trigger another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer timeRangeValue = mDisplayMode;
        StatisticsSummary statisticsSummary = mStatisticsSummary;
        boolean timeRangeIs1 = false;
        int barChartVisibility = 0;
        int lineChartVisibility = 0;
        double sevenDaysProfitValue = 0.0;
        double thirtyDaysProfitValue = 0.0;
        double totalProfitValue = 0.0;
        double totalAssetAmountValue = 0.0;
        boolean sevenDaysProfitNotNegative = false;
        boolean thirtyDaysProfitNotNegative = false;
        boolean totalProfitNotNegative = false;
        java.lang.String sevenDaysProfitNumUnitValue = null;
        java.lang.String thirtyDaysProfitNumUnitValue = null;
        java.lang.String totalProfitNumUnitValue = null;
        java.lang.String totalAssetAmountNumUnitValue = null;

        // Example: displayMode 1 makes the bar chart VISIBLE and the line chart GONE. A null
        // display mode unboxes to 0 through safeUnbox, which shows the line chart.
        if ((dirtyFlags & 0xaL) != 0) {
            // read displayMode == 1 (the daily revenue tab)
            timeRangeIs1 = ViewDataBinding.safeUnbox(timeRangeValue) == 1;
            if((dirtyFlags & 0xaL) != 0) {
                if(timeRangeIs1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

            // the bar chart is shown for 1, the line chart otherwise
            barChartVisibility = timeRangeIs1 ? View.VISIBLE : View.GONE;
            lineChartVisibility = timeRangeIs1 ? View.GONE : View.VISIBLE;
        }
        // With a null summary all four values stay 0.0. The texts then become the formatted zero
        // followed by " USDT", and every tint is treated as non-negative.
        if ((dirtyFlags & 0xcL) != 0) {
                if (statisticsSummary != null) {
                    // read statisticsSummary.sevenDaysProfit
                    sevenDaysProfitValue = statisticsSummary.getSevenDaysProfit();
                    // read statisticsSummary.thirtyDaysProfit
                    thirtyDaysProfitValue = statisticsSummary.getThirtyDaysProfit();
                    // read statisticsSummary.totalProfit
                    totalProfitValue = statisticsSummary.getTotalProfit();
                    // read statisticsSummary.totalAssetAmount
                    totalAssetAmountValue = statisticsSummary.getTotalAssetAmount();
                }

                // Zero counts as non-negative because the test is >=. Example: a seven-day profit
                // of -3.5 sets the flag false and its text to formatProfit(-3.5, 2) plus " USDT".
                sevenDaysProfitNotNegative = sevenDaysProfitValue >= 0.0;
                java.lang.String sevenDaysProfitNum = NumberUtils.formatProfit(sevenDaysProfitValue, 2);
                thirtyDaysProfitNotNegative = thirtyDaysProfitValue >= 0.0;
                java.lang.String thirtyDaysProfitNum = NumberUtils.formatProfit(thirtyDaysProfitValue, 2);
                java.lang.String totalProfitNum = NumberUtils.formatProfit(totalProfitValue, 2);
                totalProfitNotNegative = totalProfitValue >= 0.0;
                // The asset total is formatted with 4 decimal places, while the three profits use
                // 2.
                java.lang.String totalAssetAmountNum = NumberUtils.formatAmount(totalAssetAmountValue, 4);

                sevenDaysProfitNumUnitValue = sevenDaysProfitNum + " USDT";
                thirtyDaysProfitNumUnitValue = thirtyDaysProfitNum + " USDT";
                totalProfitNumUnitValue = totalProfitNum + " USDT";
                totalAssetAmountNumUnitValue = totalAssetAmountNum + " USDT";
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.barChart.setVisibility(barChartVisibility);
            this.lineChart.setVisibility(lineChartVisibility);
        }
        // Labels depend only on resources, so they are set on a full rebind. A later resource
        // change needs invalidateAll to refresh them.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setText(this.radioDay30, "30 " + this.radioDay30.getResources().getString(io.lorravan.contract.R.string.community_trade_unit_day));
            TextViewBindingAdapter.setText(this.radioDay7, "7 " + this.radioDay7.getResources().getString(io.lorravan.contract.R.string.community_trade_unit_day));
            TextViewBindingAdapter.setText(this.radioDay90, "90 " + this.radioDay90.getResources().getString(io.lorravan.contract.R.string.community_trade_unit_day));
            TextViewBindingAdapter.setText(this.radioDay60, "60 " + this.radioDay60.getResources().getString(io.lorravan.contract.R.string.community_trade_unit_day));
        }
        // Each profit's tint view gets a background chosen by the sign flag computed above. The
        // total asset text has no tint.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.thirtyDaysProfitText, thirtyDaysProfitNumUnitValue);
            ProfitBackgroundAdapter.setProfitBackground(this.thirtyDaysProfitTint, thirtyDaysProfitNotNegative);
            TextViewBindingAdapter.setText(this.sevenDaysProfitText, sevenDaysProfitNumUnitValue);
            ProfitBackgroundAdapter.setProfitBackground(this.sevenDaysProfitTint, sevenDaysProfitNotNegative);
            TextViewBindingAdapter.setText(this.totalAssetText, totalAssetAmountNumUnitValue);
            TextViewBindingAdapter.setText(this.totalProfitText, totalProfitNumUnitValue);
            ProfitBackgroundAdapter.setProfitBackground(this.totalProfitTint, totalProfitNotNegative);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
