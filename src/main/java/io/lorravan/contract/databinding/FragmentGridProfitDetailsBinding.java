/*
 * Declares the typed binding for the fragment_grid_profit_details layout. It holds public final
 * references to the layout's guidelines, dividers, labels, tip views and value views, plus two
 * bindable inputs: a GridDetailsBean and an Integer scale. The static inflate and bind helpers
 * create an instance, either from the layout resource or from an existing view, through
 * ViewDataBinding. The instance returned is a concrete subclass that implements the abstract
 * setters and fills the fields through the protected constructor. Callers inflate or bind first,
 * then call setGridDetails and setScale; the getters return only the stored fields.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsBean;

/**
 * The class is abstract, so inflate and bind always return a subclass. Each view field is final
 * and is assigned once, in the constructor.
 */
public abstract class FragmentGridProfitDetailsBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    public final TextView priceRangeLabel;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView gridCountTip;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView gridCountValue;
    @NonNull
    public final TextView gridTypeLabel;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView gridTypeValue;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView gridDirectionTip;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView gridDirectionValue;
    @NonNull
    public final TextView singleGridNumberLabel;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView singleGridNumberValue;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView expectedProfitRateTip;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView expectedProfitRateValue;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView priceAtOpeningTip;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView priceAtOpeningValue;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView priceAtCloseTip;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView priceAtCloseValue;
    @NonNull
    public final TextView tpPriceLabel;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView tpPriceValue;
    @NonNull
    public final TextView slPriceLabel;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView slPriceValue;
    @NonNull
    public final TextView orderTransactionsLabel;
    @NonNull
    public final TextView arbitrageTimesLabel;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView orderTransactionsTip;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView arbitrageTimesTip;
    @NonNull
    public final io.lorravan.contract.widget.NumberTextView arbitrageTimesValue;
    @NonNull
    public final io.lorravan.contract.widget.ShowTipTextView orderTransactionsValue;
    @Bindable
    protected GridDetailsBean mGridDetails;
    /**
     * The getter returns this value as it is, so it may be null, and callers must check it before
     * unboxing.
     */
    @Bindable
    protected Integer mScale;

    /**
     * The parameters arrive in the order in which the subclass pulls them from its bindings array,
     * and each is stored in the field of the same name. _localFieldCount tells ViewDataBinding how
     * many observable fields to track.
     */
    protected FragmentGridProfitDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.Guideline startGuideline,
        androidx.constraintlayout.widget.Guideline endGuideline,
        View divider1,
        View divider2,
        View divider3,
        View divider4,
        View divider5,
        TextView priceRangeLabel,
        io.lorravan.contract.widget.ShowTipTextView gridCountTip,
        io.lorravan.contract.widget.NumberTextView gridCountValue,
        TextView gridTypeLabel,
        io.lorravan.contract.widget.NumberTextView gridTypeValue,
        io.lorravan.contract.widget.ShowTipTextView gridDirectionTip,
        io.lorravan.contract.widget.NumberTextView gridDirectionValue,
        TextView singleGridNumberLabel,
        io.lorravan.contract.widget.NumberTextView singleGridNumberValue,
        io.lorravan.contract.widget.ShowTipTextView expectedProfitRateTip,
        io.lorravan.contract.widget.NumberTextView expectedProfitRateValue,
        io.lorravan.contract.widget.ShowTipTextView priceAtOpeningTip,
        io.lorravan.contract.widget.NumberTextView priceAtOpeningValue,
        io.lorravan.contract.widget.ShowTipTextView priceAtCloseTip,
        io.lorravan.contract.widget.NumberTextView priceAtCloseValue,
        TextView tpPriceLabel,
        io.lorravan.contract.widget.NumberTextView tpPriceValue,
        TextView slPriceLabel,
        io.lorravan.contract.widget.NumberTextView slPriceValue,
        TextView orderTransactionsLabel,
        TextView arbitrageTimesLabel,
        io.lorravan.contract.widget.ShowTipTextView orderTransactionsTip,
        io.lorravan.contract.widget.ShowTipTextView arbitrageTimesTip,
        io.lorravan.contract.widget.NumberTextView arbitrageTimesValue,
        io.lorravan.contract.widget.ShowTipTextView orderTransactionsValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.priceRangeLabel = priceRangeLabel;
        this.gridCountTip = gridCountTip;
        this.gridCountValue = gridCountValue;
        this.gridTypeLabel = gridTypeLabel;
        this.gridTypeValue = gridTypeValue;
        this.gridDirectionTip = gridDirectionTip;
        this.gridDirectionValue = gridDirectionValue;
        this.singleGridNumberLabel = singleGridNumberLabel;
        this.singleGridNumberValue = singleGridNumberValue;
        this.expectedProfitRateTip = expectedProfitRateTip;
        this.expectedProfitRateValue = expectedProfitRateValue;
        this.priceAtOpeningTip = priceAtOpeningTip;
        this.priceAtOpeningValue = priceAtOpeningValue;
        this.priceAtCloseTip = priceAtCloseTip;
        this.priceAtCloseValue = priceAtCloseValue;
        this.tpPriceLabel = tpPriceLabel;
        this.tpPriceValue = tpPriceValue;
        this.slPriceLabel = slPriceLabel;
        this.slPriceValue = slPriceValue;
        this.orderTransactionsLabel = orderTransactionsLabel;
        this.arbitrageTimesLabel = arbitrageTimesLabel;
        this.orderTransactionsTip = orderTransactionsTip;
        this.arbitrageTimesTip = arbitrageTimesTip;
        this.arbitrageTimesValue = arbitrageTimesValue;
        this.orderTransactionsValue = orderTransactionsValue;
    }

    /**
     * Abstract, so the concrete subclass decides how a new bean reaches the views. getGridDetails
     * only reads mGridDetails, which is null until something assigns it.
     */
    public abstract void setGridDetails(@Nullable GridDetailsBean gridDetails);
    @Nullable
    public GridDetailsBean getGridDetails() {
        return mGridDetails;
    }

    /**
     * Abstract in the same way as setGridDetails. getScale returns mScale, which is null until
     * assigned.
     */
    public abstract void setScale(@Nullable Integer scale);
    @Nullable
    public Integer getScale() {
        return mScale;
    }

    /**
     * Uses the app-wide default binding component from DataBindingUtil. With attachToRoot true the
     * inflated root is added to root; with a null root nothing is attached.
     */
    @NonNull
    public static FragmentGridProfitDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentGridProfitDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates fragment_grid_profit_details and builds the binding for it. The
        // generic return type supplies the cast to this class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_grid_profit_details, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and attachToRoot false. The caller must add the returned root view
     * to a hierarchy itself.
     */
    @NonNull
    public static FragmentGridProfitDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentGridProfitDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes null and false explicitly, so the result matches the three-argument overload
        // called with a null root.
        return androidx.databinding.ViewDataBinding.<FragmentGridProfitDetailsBinding>inflateInternal(inflater, R.layout.fragment_grid_profit_details, null, false, bindingComponent);
    }
    /**
     * Binds to a view already inflated from fragment_grid_profit_details, such as a fragment's
     * root, using the default component.
     */
    public static FragmentGridProfitDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentGridProfitDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast narrows the general ViewDataBinding result to this type for the given layout
        // id.
        return (FragmentGridProfitDetailsBinding)bind(bindingComponent, view, R.layout.fragment_grid_profit_details);
    }
}
