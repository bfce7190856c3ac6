/*
 * Fills a grid profit details screen from two bindable values, a GridDetailsBean and an Integer
 * scale. Each setter records a bit in mDirtyFlags (0x1 for scale, 0x2 for details) and asks for a
 * rebind, while invalidateAll sets 0x4, which both later masks treat as "everything changed".
 * executeBindings then takes and clears those bits under the object lock and reads the bean once.
 * It turns the numbers into display strings with NumberUtils and DecimalRounder and writes them to
 * the views. All views come from one array built by mapBindings, so every cast index in the
 * private constructor must match a slot that the layout or sViewsWithIds assigns.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;

/**
 * Passes most view references up to FragmentGridProfitDetailsBinding and keeps three private views
 * that only this class writes: the root and the two Group views whose visibility follows the
 * bean's running state.
 */
public class FragmentGridProfitDetailsBindingImpl extends FragmentGridProfitDetailsBinding  {

    /**
     * Null because the layout has no included layouts to hand to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view ID to its slot in the bindings array; slots 10 to 34 are views found only by
        // ID, while slots 0 to 9 are not listed here and are the views whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_total_profit, 10);
        sViewsWithIds.put(R.id.tv_profit_rate_by_year, 11);
        // Some IDs are taken from another R class; mapBindings only needs the integer ID to locate
        // the view under the root.
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tv_profit, 12);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tv_profit_rate, 13);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvAnnualYield, 14);
        sViewsWithIds.put(R.id.line2, 15);
        sViewsWithIds.put(R.id.guideline3, 16);
        sViewsWithIds.put(R.id.guideline6, 17);
        sViewsWithIds.put(R.id.tvPosition, 18);
        sViewsWithIds.put(R.id.tvClosedQuantity, 19);
        sViewsWithIds.put(R.id.tvOpen, 20);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvForcePosition, 21);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvForcePositionValue, 22);
        sViewsWithIds.put(R.id.tvMargin, 23);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvFloatProfit, 24);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvFloatProfitValue, 25);
        sViewsWithIds.put(R.id.tvMarkPrice, 26);
        sViewsWithIds.put(R.id.line3, 27);
        sViewsWithIds.put(R.id.tvRisk, 28);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvRiskValue, 29);
        sViewsWithIds.put(R.id.line4, 30);
        sViewsWithIds.put(R.id.tvInvestmentTotal, 31);
        sViewsWithIds.put(R.id.line5, 32);
        sViewsWithIds.put(R.id.tvAssetCurrencyRights, 33);
        sViewsWithIds.put(R.id.line6, 34);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x4;
     * after construction each read and write happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 2 of the bindings array; shown when the bean reports it is running and made INVISIBLE
     * otherwise, so it keeps its space in the layout.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group runningGroup;
    /**
     * Slot 4; its visibility is always the opposite of runningGroup's.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group notRunningGroup;

    /**
     * mapBindings walks the inflated tree once and returns a 35-slot array, one entry per slot
     * number used by the layout tags and sViewsWithIds.
     */
    public FragmentGridProfitDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the views to the parent in the exact order its constructor declares; the literal 0 is
     * the number of observed local fields, which is why onFieldChange has no cases.
     */
    private FragmentGridProfitDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[34]
            , (android.widget.TextView) bindings[14]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[33]
            , (io.lorravan.contract.widget.NumberTextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (io.lorravan.contract.widget.NumberTextView) bindings[3]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[24]
            , (io.lorravan.contract.widget.NumberTextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (io.lorravan.contract.widget.NumberTextView) bindings[22]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[31]
            , (io.lorravan.contract.widget.NumberTextView) bindings[8]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[23]
            , (io.lorravan.contract.widget.NumberTextView) bindings[6]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[26]
            , (io.lorravan.contract.widget.NumberTextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (io.lorravan.contract.widget.NumberTextView) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (io.lorravan.contract.widget.NumberTextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[11]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[28]
            , (io.lorravan.contract.widget.NumberTextView) bindings[29]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[10]
            );
        // Clears the tags on the views that carry binding expressions, now that each has been
        // mapped to its slot.
        this.expectedProfitRateValue.setTag(null);
        this.gridCountValue.setTag(null);
        this.gridTypeValue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notRunningGroup = (androidx.constraintlayout.widget.Group) bindings[4];
        this.notRunningGroup.setTag(null);
        this.priceAtCloseValue.setTag(null);
        this.priceAtOpeningValue.setTag(null);
        this.runningGroup = (androidx.constraintlayout.widget.Group) bindings[2];
        this.runningGroup.setTag(null);
        this.slPriceValue.setTag(null);
        this.tpPriceValue.setTag(null);
        // Stores this binding on the root view so that a later lookup or bind on the same view
        // finds this instance.
        setRootTag(root);
        // Called last, after every field is assigned, so the first executeBindings can safely
        // write to all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs; 0x4 alone is enough because it falls inside both the 0x6
            // and 0x7 masks used in executeBindings.
            mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it now, so several setter calls in a row
        // lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means some bit is still set, that is, a setter or invalidateAll ran after the
        // last executeBindings cleared the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The ids 3 and 1 are the same ones passed to notifyPropertyChanged below; any other id
        // returns false so the caller can tell the variable does not belong to this layout.
        boolean variableSet = true;
        if (3 == variableId) {
            // A value of the wrong type fails here with a ClassCastException.
            setScale((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setGridDetails((io.lorravan.contract.common.bean.GridDetailsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScale(@Nullable java.lang.Integer Scale) {
        // The field is stored before the dirty bit is set, so the rebind triggered below reads the
        // new value.
        this.mScale = Scale;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setGridDetails(@Nullable io.lorravan.contract.common.bean.GridDetailsBean GridDetails) {
        this.mGridDetails = GridDetails;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Nothing in this layout is observed, so the empty switch falls through and the method always
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1: scale changed, 0x2: gridDetails changed, 0x4: full rebind
        java.lang.Integer scale = mScale;
        io.lorravan.contract.common.bean.GridDetailsBean gridDetails = mGridDetails;
        int gridDetailsPositionQuantity = 0;
        boolean gridDetailsIsRunning = false;
        java.lang.Double gridDetailsTotalInvest = null;
        java.lang.Double gridDetailsProfit = null;
        java.lang.Double gridDetailsInitMargin = null;
        java.lang.String gridCountValueJavaLangString = null;
        android.graphics.drawable.Drawable gridCountValueDrawable = null;
        int notRunningGroupVisibility = 0;
        int runningGroupVisibility = 0;
        boolean gridDetailsTotalInvestJavaLangObjectNull = false;
        boolean gridDetailsProfitJavaLangObjectNull = false;
        java.lang.String gridDetailsInitMarginText = null;
        io.lorravan.contract.common.bean.SettleAndFeeVO gridDetailsSettleAndFeeVO = null;
        java.lang.String gridDetailsSettleAndFeeVOQuantityJavaLangString = null;
        java.lang.Double avgCost = null;
        boolean gridDetailsSettleAndFeeVOAvgCostJavaLangObjectNull = false;

        // Any of the three bits means at least the average cost text must be recomputed, because
        // it depends on both scale and details.
        if ((dirtyFlags & 0x7L) != 0) {
            // Only a details change or a full rebind reaches this block; a scale-only change (0x1)
            // skips it, and the views it feeds stay unchanged.
            if ((dirtyFlags & 0x6L) != 0) {
                // With a null bean the defaults remain: quantity 0, not running and null Doubles,
                // which the code below turns into "0", the not-running layout and "--"
                // placeholders.
                if (gridDetails != null) {
                    // read gridDetails.positionQuantity
                    gridDetailsPositionQuantity = gridDetails.getPositionQuantity();
                    // read gridDetails.isRunning()
                    gridDetailsIsRunning = gridDetails.isRunning();
                    // read gridDetails.totalInvest
                    gridDetailsTotalInvest = gridDetails.getTotalInvest();
                    // read gridDetails.profit
                    gridDetailsProfit = gridDetails.getProfit();
                    // read gridDetails.initMargin
                    gridDetailsInitMargin = gridDetails.getInitMargin();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (gridDetailsIsRunning) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                    }
                }
                // read String.valueOf(gridDetails.positionQuantity)
                gridCountValueJavaLangString = java.lang.String.valueOf(gridDetailsPositionQuantity);
                // read gridDetails.isRunning() ? View.VISIBLE : View.INVISIBLE
                runningGroupVisibility = ((gridDetailsIsRunning) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read gridDetails.isRunning() ? R.drawable.ic_position_edit : null
                gridCountValueDrawable = ((gridDetailsIsRunning) ? (androidx.databinding.ViewDataBinding.getDrawableFromResource(gridCountValue, io.lorravan.contract.R.drawable.ic_position_edit)) : (null));
                // read gridDetails.isRunning() ? View.INVISIBLE : View.VISIBLE
                notRunningGroupVisibility = ((gridDetailsIsRunning) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read gridDetails.totalInvest == null
                gridDetailsTotalInvestJavaLangObjectNull = (gridDetailsTotalInvest) == (null);
                // read gridDetails.profit == null
                gridDetailsProfitJavaLangObjectNull = (gridDetailsProfit) == (null);
                // safeUnbox turns a null initMargin into 0.0, so margin text is still formatted
                // from 0.0 rather than shown as "--".
                double gridDetailsInitMarginDouble = androidx.databinding.ViewDataBinding.safeUnbox(gridDetailsInitMargin);
                if ((dirtyFlags & 0x6L) != 0) {
                    // A null totalInvest sets 0x1000, otherwise 0x800; only 0x800 lets the
                    // formatting at the total invest step run, so a missing value leads straight
                    // to "--".
                    if (gridDetailsTotalInvestJavaLangObjectNull) {
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    // The same split for profit: 0x200 lets the profit formatting run, 0x400 leads
                    // to "--".
                    if (gridDetailsProfitJavaLangObjectNull) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // read NumberUtils.roundDown(gridDetails.initMargin, 2)
                gridDetailsInitMarginText = io.lorravan.contract.common.utlis.NumberUtils.roundDown(gridDetailsInitMarginDouble, 2);
            }

            // The settlement object is read for any of the three bits, since a scale-only change
            // still has to reformat the average cost.
            if (gridDetails != null) {
                // read gridDetails.settleAndFeeVO
                gridDetailsSettleAndFeeVO = gridDetails.getSettleAndFeeVO();
            }
            // The settlement quantity text changes only with the bean; a null settleAndFeeVO gives
            // the text "0".
            if ((dirtyFlags & 0x6L) != 0) {
                // read String.valueOf(gridDetails.settleAndFeeVO.quantity)
                gridDetailsSettleAndFeeVOQuantityJavaLangString = java.lang.String.valueOf((gridDetailsSettleAndFeeVO != null) ? (gridDetailsSettleAndFeeVO.getQuantity()) : (0));
            }
            // avgCost stays null when either settleAndFeeVO or its avgCost is missing, and both
            // cases end up as "--".
            if (gridDetailsSettleAndFeeVO != null) {
                // read gridDetails.settleAndFeeVO.avgCost
                avgCost = gridDetailsSettleAndFeeVO.getAvgCost();
            }
            // read gridDetails.settleAndFeeVO.avgCost == null
            gridDetailsSettleAndFeeVOAvgCostJavaLangObjectNull = (avgCost) == (null);
            if ((dirtyFlags & 0x7L) != 0) {
                // Bit 0x8 marks a present avgCost and gates the scale-based formatting just below.
                if (gridDetailsSettleAndFeeVOAvgCostJavaLangObjectNull) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }

        java.lang.String avgCostDoubleStripZerosToStringClassScale = null;
        // Example: setScale alone leaves only 0x1, so the details block is skipped, settleAndFeeVO
        // is read, a non-null avgCost sets 0x8 and is formatted with the new scale, and only
        // tpPriceValue is rewritten; a null scale unboxes to 0.
        if ((dirtyFlags & 0x8L) != 0) {
            // read NumberUtils.roundDown(avgCost, scale)
            avgCostDoubleStripZerosToStringClassScale = io.lorravan.contract.common.utlis.NumberUtils.roundDown(androidx.databinding.ViewDataBinding.safeUnbox(avgCost), androidx.databinding.ViewDataBinding.safeUnbox(scale));
        }
        java.lang.String gridDetailsProfitText = null;
        if ((dirtyFlags & 0x200L) != 0) {
            // Profit goes through two steps: DecimalRounder rounds it to 4 places with its flag
            // set to true, then NumberUtils.roundDown cuts the result to 4 places.
            double gridDetailsProfitDouble = androidx.databinding.ViewDataBinding.safeUnbox(gridDetailsProfit);
            // read NumberUtils.roundDown(round4AndStripZeros(gridDetails.profit), 4)
            gridDetailsProfitText = io.lorravan.contract.common.utlis.NumberUtils.roundDown(io.lorravan.contract.common.utlis.DecimalRounder.INSTANCE.round(gridDetailsProfitDouble, 4, true), 4);
        }
        java.lang.String gridDetailsTotalInvestText = null;
        // Total invest is cut to 2 places and given the " USDT" suffix; this runs only when the
        // value is not null.
        if ((dirtyFlags & 0x800L) != 0) {
            // read NumberUtils.roundDown(gridDetails.totalInvest, 2) + " USDT"
            gridDetailsTotalInvestText = io.lorravan.contract.common.utlis.NumberUtils.roundDown(androidx.databinding.ViewDataBinding.safeUnbox(gridDetailsTotalInvest), 2) + " USDT";
        }
        java.lang.String avgCostDoubleStripZerosToStringClassScaleJavaLangstring = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // "--" replaces the average cost when it is missing, whatever the scale.
            if (gridDetailsSettleAndFeeVOAvgCostJavaLangObjectNull) {
                // read "--"
                avgCostDoubleStripZerosToStringClassScaleJavaLangstring = ("--");
            }
            else {
                avgCostDoubleStripZerosToStringClassScaleJavaLangstring = avgCostDoubleStripZerosToStringClassScale;
            }
        }
        java.lang.String gridDetailsTotalVisibility = null;
        java.lang.String gridDetailsProfitVisibility = null;
        if ((dirtyFlags & 0x6L) != 0) {
            // Despite their names these two hold text, not visibility: "--" for a null source
            // value, otherwise the formatted string built above.
            gridDetailsTotalVisibility = (gridDetailsTotalInvestJavaLangObjectNull) ? ("--") : (gridDetailsTotalInvestText);
            gridDetailsProfitVisibility = (gridDetailsProfitJavaLangObjectNull) ? ("--") : (gridDetailsProfitText);
        }

        // Visibility, the edit drawable and the bean-derived texts are written together and only
        // when details changed or a full rebind was requested. With isRunning true, runningGroup
        // is VISIBLE, notRunningGroup is INVISIBLE and gridCountValue shows ic_position_edit;
        // false or a null bean gives the reverse and no drawable.
        if ((dirtyFlags & 0x6L) != 0) {
            this.runningGroup.setVisibility(runningGroupVisibility);
            this.notRunningGroup.setVisibility(notRunningGroupVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.gridCountValue, gridCountValueDrawable);
            // Values go to these views as follows: gridTypeValue gets the settlement quantity,
            // expectedProfitRateValue the total invest, priceAtOpeningValue the initial margin,
            // priceAtCloseValue the profit and slPriceValue the position quantity.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gridTypeValue, gridDetailsSettleAndFeeVOQuantityJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expectedProfitRateValue, gridDetailsTotalVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceAtOpeningValue, gridDetailsInitMarginText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceAtCloseValue, gridDetailsProfitVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.slPriceValue, gridCountValueJavaLangString);
        }
        // tpPriceValue sits outside the 0x6 block because its text, the average cost, also depends
        // on scale.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tpPriceValue, avgCostDoubleStripZerosToStringClassScaleJavaLangstring);
        }
    }
}
