/*
 * Declares the binding type for the current grid policy list item. It holds final references to
 * the item's views, two bindable values (a GridDetailsBean and an Integer index), and static
 * inflate and bind entry points. A concrete subclass must supply every view through the one
 * protected constructor and implement the three abstract setters, while the getters only return
 * stored fields. Every inflate and bind overload resolves against
 * R.layout.item_current_grid_policy, and the forms without a component fill in DataBindingUtil's
 * default one.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsBean;
import io.lorravan.contract.widget.ShowTipTextView;

/**
 * Abstract because the setters and the view lookup live in a generated subclass; callers use this
 * type so that they do not depend on it.
 */
public abstract class ItemCurrentGridPolicyBinding extends ViewDataBinding {


    /**
     * Each public final view field is set exactly once in the constructor, so callers can reach
     * views through it without searching the tree.
     */
    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final LinearLayout layoutLeft;

    @NonNull
    public final LinearLayout layoutRight;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView rangeText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView rateText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final ShowTipTextView tipAmount;

    @NonNull
    public final TextView minText;

    @NonNull
    public final TextView maxText;

    @NonNull
    public final TextView stepText;

    @NonNull
    public final TextView sumText;

    @NonNull
    public final TextView feeText;

    @NonNull
    public final TextView marginText;

    @NonNull
    public final ShowTipTextView tipMargin;

    @NonNull
    public final TextView leftValue;

    @NonNull
    public final TextView rightValue;

    @NonNull
    public final ShowTipTextView tipRight;

    /**
     * The numbered detail labels are assigned from the constructor parameters of the same names;
     * the order of the numbers here says nothing about the order of the parameters.
     */
    @NonNull
    public final TextView firstDetailLabel;

    @NonNull
    public final TextView secondDetailLabel;

    @NonNull
    public final TextView thirdDetailLabel;

    @NonNull
    public final TextView fourthDetailLabel;

    @NonNull
    public final TextView fifthDetailLabel;

    @NonNull
    public final TextView sixthDetailLabel;

    @NonNull
    public final TextView seventhDetailLabel;

    @NonNull
    public final TextView eighthDetailLabel;

    @NonNull
    public final TextView ninthDetailLabel;

    @NonNull
    public final TextView tenthDetailLabel;

    @NonNull
    public final TextView eleventhDetailLabel;

    @NonNull
    public final ShowTipTextView tipPrimary;

    @NonNull
    public final TextView twelfthDetailLabel;

    /**
     * The two dividers are plain View references, so only View methods are available on them
     * without a cast.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final TextView contractNameView;

    @NonNull
    public final TextView priceRangeView;

    @NonNull
    public final TextView gridProfitView;

    @NonNull
    public final TextView gridYieldView;

    @NonNull
    public final TextView holdLabelView;

    @NonNull
    public final TextView holdValueView;

    @NonNull
    public final TextView unrealizedLabelView;

    @NonNull
    public final TextView unrealizedValueView;

    @NonNull
    public final TextView totalProfitLabelView;

    @NonNull
    public final TextView totalProfitView;

    @NonNull
    public final TextView profitRateLabelView;

    @NonNull
    public final TextView profitRateView;

    /**
     * The two edit icons are exposed as ImageView so callers can attach click handling to them
     * directly.
     */
    @NonNull
    public final ImageView ivStopProfitEdit;

    @NonNull
    public final ImageView ivStopLossEdit;

    @NonNull
    public final TextView tvShare;

    @NonNull
    public final TextView tvStopPolicy;

    @NonNull
    public final TextView tvDetails;

    /**
     * Nothing in this class writes this field; getGridDetails returns whatever the subclass's
     * setGridDetails stored.
     */
    @Bindable
    protected GridDetailsBean gridDetails;

    /**
     * Like gridDetails, only read here; its value depends on the subclass's setGridDetails and
     * setGridIndex implementations.
     */
    @Bindable
    protected Integer gridIndex;

    /**
     * The parameter order differs from the field declaration order: tipPrimary,
     * twelfthDetailLabel, dividerTop and dividerBottom come last in the parameters, so a subclass
     * passing views by position must follow this list, not the fields.
     */
    protected ItemCurrentGridPolicyBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Guideline guidelineStart, Guideline guidelineEnd, ImageView iconLeft,
        ImageView iconRight, LinearLayout layoutLeft, LinearLayout layoutRight, TextView titleText,
        TextView valueText, TextView unitText, TextView rangeText, TextView countText,
        TextView rateText, TextView amountText, ShowTipTextView tipAmount, TextView minText,
        TextView maxText, TextView stepText, TextView sumText, TextView feeText,
        TextView marginText, ShowTipTextView tipMargin, TextView leftValue, TextView rightValue,
        ShowTipTextView tipRight, TextView firstDetailLabel, TextView secondDetailLabel,
        TextView thirdDetailLabel, TextView fourthDetailLabel, TextView fifthDetailLabel,
        TextView sixthDetailLabel, TextView seventhDetailLabel, TextView eighthDetailLabel,
        TextView ninthDetailLabel, TextView tenthDetailLabel, TextView eleventhDetailLabel,
        TextView contractNameView, TextView priceRangeView, TextView gridProfitView,
        TextView gridYieldView, TextView holdLabelView, TextView holdValueView,
        TextView unrealizedLabelView, TextView unrealizedValueView, TextView totalProfitLabelView,
        TextView totalProfitView, TextView profitRateLabelView, TextView profitRateView,
        ImageView ivStopProfitEdit, ImageView ivStopLossEdit, TextView tvShare,
        TextView tvStopPolicy, TextView tvDetails,
        ShowTipTextView tipPrimary, TextView twelfthDetailLabel, View dividerTop, View dividerBottom) {
        // _localFieldCount goes to ViewDataBinding, which uses it to size the tracking of observed
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.titleText = titleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.rangeText = rangeText;
        this.countText = countText;
        this.rateText = rateText;
        this.amountText = amountText;
        this.tipAmount = tipAmount;
        this.minText = minText;
        this.maxText = maxText;
        this.stepText = stepText;
        this.sumText = sumText;
        this.feeText = feeText;
        this.marginText = marginText;
        this.tipMargin = tipMargin;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.tipRight = tipRight;
        this.firstDetailLabel = firstDetailLabel;
        this.secondDetailLabel = secondDetailLabel;
        this.thirdDetailLabel = thirdDetailLabel;
        this.fourthDetailLabel = fourthDetailLabel;
        this.fifthDetailLabel = fifthDetailLabel;
        this.sixthDetailLabel = sixthDetailLabel;
        this.seventhDetailLabel = seventhDetailLabel;
        this.eighthDetailLabel = eighthDetailLabel;
        this.ninthDetailLabel = ninthDetailLabel;
        this.tenthDetailLabel = tenthDetailLabel;
        this.eleventhDetailLabel = eleventhDetailLabel;
        // Assigned here although these four parameters are the last ones passed.
        this.tipPrimary = tipPrimary;
        this.twelfthDetailLabel = twelfthDetailLabel;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.contractNameView = contractNameView;
        this.priceRangeView = priceRangeView;
        this.gridProfitView = gridProfitView;
        this.gridYieldView = gridYieldView;
        this.holdLabelView = holdLabelView;
        this.holdValueView = holdValueView;
        this.unrealizedLabelView = unrealizedLabelView;
        this.unrealizedValueView = unrealizedValueView;
        this.totalProfitLabelView = totalProfitLabelView;
        this.totalProfitView = totalProfitView;
        this.profitRateLabelView = profitRateLabelView;
        this.profitRateView = profitRateView;
        this.ivStopProfitEdit = ivStopProfitEdit;
        this.ivStopLossEdit = ivStopLossEdit;
        this.tvShare = tvShare;
        this.tvStopPolicy = tvStopPolicy;
        this.tvDetails = tvDetails;
    }

    /**
     * Implementations are expected to store the value and schedule a rebind; this class only reads
     * the field back.
     */
    public abstract void setGridDetails(@Nullable GridDetailsBean gridDetails);

    public abstract void setGridIndex(@Nullable Integer gridIndex);

    /**
     * The coin's price precision is the index variable: the stop prices are formatted with it.
     */
    public abstract void setCoinPricePrecision(@Nullable Integer coinPricePrecision);

    @Nullable
    public GridDetailsBean getGridDetails() {
        return gridDetails;
    }

    /**
     * Returns the stored field as is, which may be null.
     */
    @Nullable
    public Integer getGridIndex() {
        return gridIndex;
    }

    @Nullable
    public Integer getCoinPricePrecision() {
        return gridIndex;
    }

    /**
     * Uses DataBindingUtil's default component, so binding adapters registered there apply.
     */
    @NonNull
    public static ItemCurrentGridPolicyBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCurrentGridPolicyBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the item root is detached and has no
        // parent to resolve its layout params against.
        return ViewDataBinding.<ItemCurrentGridPolicyBinding>inflateInternal(inflater, R.layout.item_current_grid_policy, null, false, component);
    }

    @NonNull
    public static ItemCurrentGridPolicyBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the list's parent with attachToRoot false lets the root's layout params resolve
        // without adding the view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCurrentGridPolicyBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // The component argument lets the caller override the default binding component for this
        // one inflation.
        return ViewDataBinding.<ItemCurrentGridPolicyBinding>inflateInternal(inflater, R.layout.item_current_grid_policy, root, attachToRoot, component);
    }

    public static ItemCurrentGridPolicyBinding bind(@NonNull View view) {
        // Binds an already inflated item view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCurrentGridPolicyBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast relies on the view having been inflated from item_current_grid_policy.
        return (ItemCurrentGridPolicyBinding)bind(component, view, R.layout.item_current_grid_policy);
    }
}
