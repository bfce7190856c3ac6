/*
 * Declares the view fields, the two bindable variables and the inflate and bind factories for the
 * item_grid_hanging_order layout. The concrete binding class fills the fields from the mapped view
 * tree and implements the two abstract setters. Callers get an instance through inflate or bind,
 * then set the pending pair and the index, and the binding writes the views on a later rebind
 * pass.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemGridHangingOrderBinding extends ViewDataBinding {
    @NonNull
    public final Group groupBuy;

    @NonNull
    public final Group groupSell;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView buyChangeText;

    @NonNull
    public final TextView buyNumberText;

    @NonNull
    public final TextView buyPriceText;

    @NonNull
    public final TextView sellChangeText;

    @NonNull
    public final TextView sellNumberText;

    @NonNull
    public final TextView sellPriceText;

    /**
     * Written only through the concrete setter, which also sets the dirty bit. Assigning the field
     * directly would change the value without scheduling a rebind.
     */
    @Bindable
    protected io.lorravan.contract.common.bean.GridPendingPair mPendingPair;

    /**
     * The concrete binding unboxes this value (null becomes 0) and passes it as the second
     * argument to NumberUtils.formatDecimal when it formats the order prices.
     */
    @Bindable
    protected java.lang.Integer mIndex;

    /**
     * All views arrive already resolved from the mapped bindings array; _localFieldCount tells the
     * base class how many observable fields to track.
     */
    protected ItemGridHangingOrderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Group groupBuy, Group groupSell, Guideline guideline
        , TextView buyChangeText, TextView buyNumberText, TextView buyPriceText
        , TextView sellChangeText, TextView sellNumberText, TextView sellPriceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupBuy = groupBuy;
        this.groupSell = groupSell;
        this.guideline = guideline;
        this.buyChangeText = buyChangeText;
        this.buyNumberText = buyNumberText;
        this.buyPriceText = buyPriceText;
        this.sellChangeText = sellChangeText;
        this.sellNumberText = sellNumberText;
        this.sellPriceText = sellPriceText;
    }
    public abstract void setPendingPair(@Nullable io.lorravan.contract.common.bean.GridPendingPair pendingPair);
    @Nullable
    public io.lorravan.contract.common.bean.GridPendingPair getPendingPair() {
        return mPendingPair;
    }
    public abstract void setIndex(@Nullable java.lang.Integer Index);
    @Nullable
    public java.lang.Integer getIndex() {
        return mIndex;
    }

    @NonNull
    public static ItemGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemGridHangingOrderBinding>inflateInternal(inflater, io.lorravan.contract.R.layout.item_grid_hanging_order, root, attachToRoot, component);
    }
    @NonNull
    public static ItemGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemGridHangingOrderBinding>inflateInternal(inflater, io.lorravan.contract.R.layout.item_grid_hanging_order, null, false, component);
    }

    /**
     * The view must be the root of an already inflated item_grid_hanging_order, since the binding
     * is looked up or created for that layout id.
     */
    public static ItemGridHangingOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemGridHangingOrderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemGridHangingOrderBinding)bind(component, view, io.lorravan.contract.R.layout.item_grid_hanging_order);
    }
}
