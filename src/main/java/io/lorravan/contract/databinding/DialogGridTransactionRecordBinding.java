/*
 * Declares the view handles and the two bindable variables of the grid transaction record dialog,
 * order and scale, plus factories that create a binding for its layout. Each inflate overload ends
 * in inflateInternal with the dialog layout, and bind attaches to a view already inflated from it.
 * The concrete subclass passes the views found by mapBindings to the constructor in its fixed
 * parameter order. The setters are abstract, so the subclass decides how a new value marks views
 * for rebinding, while the getters return the stored fields.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean;
import io.lorravan.contract.widget.NumberTextView;

/**
 * Every view field is public, final and set once in the constructor. Callers reach views directly,
 * and the subclass writes order and scale into them in executeBindings.
 */
public abstract class DialogGridTransactionRecordBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout layoutBuy;
    @NonNull
    public final Guideline guidelineFirst;
    @NonNull
    public final Guideline guidelineSecond;
    @NonNull
    public final Guideline guidelineThird;
    @NonNull
    public final Guideline guidelineFourth;
    @NonNull
    public final ConstraintLayout layoutSell;
    @NonNull
    public final NumberTextView labelAvgPriceBuy;
    @NonNull
    public final NumberTextView labelAvgPriceSell;
    @NonNull
    public final NumberTextView valueAvgPriceBuy;
    @NonNull
    public final NumberTextView valueBuyFee;
    @NonNull
    public final NumberTextView valueBuyUnused;
    @NonNull
    public final NumberTextView valueSellUnused;
    @NonNull
    public final NumberTextView valueBuyQuantity;
    @NonNull
    public final NumberTextView valueSellQuantity;
    @NonNull
    public final NumberTextView labelServiceChargeBuy;
    @NonNull
    public final NumberTextView labelServiceChargeSell;
    @NonNull
    public final NumberTextView valueBuyExtraUnused;
    @NonNull
    public final NumberTextView valueSellExtraUnused;
    @NonNull
    public final TextView valueBuyTime;
    @NonNull
    public final TextView valueSellTime;
    @NonNull
    public final TextView labelTitleBuy;
    @NonNull
    public final TextView labelTitleSell;
    @NonNull
    public final View viewDividerTop;
    @NonNull
    public final View viewDividerBottom;
    /**
     * Its buy and sell child orders fill the two halves of the dialog. It is null until setOrder
     * runs, and in the subclass a null order hides both halves.
     */
    @Bindable
    protected GridDetailsTransactionOrderBean mOrder;
    /**
     * This is the scale the subclass passes when formatting the two average prices. Null counts as
     * 0 there through safeUnbox, while fees always use 4.
     */
    @Bindable
    protected Integer mScale;

    /**
     * Arguments arrive in exactly this order from the subclass, which picks each view by its
     * mapBindings index, so reordering or adding a parameter means changing that call in step.
     * _localFieldCount is the number of observable fields the base tracks; the subclass passes 0.
     */
    protected DialogGridTransactionRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout layoutBuy, Guideline guidelineFirst, Guideline guidelineSecond, Guideline guidelineThird,
        Guideline guidelineFourth, ConstraintLayout layoutSell, NumberTextView labelAvgPriceBuy,
        NumberTextView labelAvgPriceSell, NumberTextView valueAvgPriceBuy, NumberTextView valueBuyFee,
        NumberTextView valueBuyUnused, NumberTextView valueSellUnused, NumberTextView valueBuyQuantity,
        NumberTextView valueSellQuantity, NumberTextView labelServiceChargeBuy,
        NumberTextView labelServiceChargeSell, NumberTextView valueBuyExtraUnused,
        NumberTextView valueSellExtraUnused, TextView valueBuyTime, TextView valueSellTime, TextView labelTitleBuy,
        TextView labelTitleSell, View viewDividerTop, View viewDividerBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutBuy = layoutBuy;
        this.guidelineFirst = guidelineFirst;
        this.guidelineSecond = guidelineSecond;
        this.guidelineThird = guidelineThird;
        this.guidelineFourth = guidelineFourth;
        this.layoutSell = layoutSell;
        this.labelAvgPriceBuy = labelAvgPriceBuy;
        this.labelAvgPriceSell = labelAvgPriceSell;
        this.valueAvgPriceBuy = valueAvgPriceBuy;
        this.valueBuyFee = valueBuyFee;
        this.valueBuyUnused = valueBuyUnused;
        this.valueSellUnused = valueSellUnused;
        this.valueBuyQuantity = valueBuyQuantity;
        this.valueSellQuantity = valueSellQuantity;
        this.labelServiceChargeBuy = labelServiceChargeBuy;
        this.labelServiceChargeSell = labelServiceChargeSell;
        this.valueBuyExtraUnused = valueBuyExtraUnused;
        this.valueSellExtraUnused = valueSellExtraUnused;
        this.valueBuyTime = valueBuyTime;
        this.valueSellTime = valueSellTime;
        this.labelTitleBuy = labelTitleBuy;
        this.labelTitleSell = labelTitleSell;
        this.viewDividerTop = viewDividerTop;
        this.viewDividerBottom = viewDividerBottom;
    }

    /**
     * The subclass stores the value, sets dirty bit 0x2 and requests a rebind.
     */
    public abstract void setOrder(@Nullable GridDetailsTransactionOrderBean Order);

    @Nullable
    public GridDetailsTransactionOrderBean getOrder() {
        return mOrder;
    }

    /**
     * The subclass stores the value, sets dirty bit 0x1 and requests a rebind that redoes only the
     * average prices.
     */
    public abstract void setScale(@Nullable Integer Scale);

    @Nullable
    public Integer getScale() {
        return mScale;
    }

    @NonNull
    public static DialogGridTransactionRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, then follows the four-argument path.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogGridTransactionRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the dialog layout and returns its binding as this type; root
        // and attachToRoot keep their LayoutInflater meaning.
        return ViewDataBinding.<DialogGridTransactionRecordBinding>inflateInternal(inflater, R.layout.dialog_grid_transaction_record, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogGridTransactionRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogGridTransactionRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns an unattached root view.
        return ViewDataBinding.<DialogGridTransactionRecordBinding>inflateInternal(inflater, R.layout.dialog_grid_transaction_record, null, false, bindingComponent);
    }
    public static DialogGridTransactionRecordBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogGridTransactionRecordBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The view must come from the dialog layout for the cast to this type to hold.
        return (DialogGridTransactionRecordBinding)bind(bindingComponent, view, R.layout.dialog_grid_transaction_record);
    }
}
