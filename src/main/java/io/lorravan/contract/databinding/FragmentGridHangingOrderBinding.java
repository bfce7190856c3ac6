/*
 * Declares the view handles of the grid pending-order fragment layout and four bindable variables:
 * an empty-state flag, a selected index, a pending-order bean and a colour type. The setters are
 * abstract, so a subclass stores each value and decides which views it refreshes; the getters
 * return the stored fields. Every view field is final and filled once by the constructor. The
 * static inflate and bind methods create the binding for the fragment layout through the data
 * binding library.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsPendingBean;
import io.lorravan.contract.view.MEmptyLayout;

/**
 * Extending ViewDataBinding gives the binding its rebind scheduling, so a subclass must supply
 * executeBindings and the four setters.
 */
public abstract class FragmentGridHangingOrderBinding extends ViewDataBinding {
    @NonNull
    public final MEmptyLayout emptyLayout;
    @NonNull
    public final View viewTop;
    @NonNull
    public final View viewBottom;
    @NonNull
    public final LinearLayout layoutHeader;
    @NonNull
    public final LinearLayout layoutBody;
    @NonNull
    public final LinearLayout layoutFooter;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout layoutContent;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView textBuyLabel;
    @NonNull
    public final TextView textSellLabel;
    @NonNull
    public final TextView textPriceLabel;
    @NonNull
    public final TextView textQuantityLabel;
    @NonNull
    public final TextView textTimeLabel;
    @NonNull
    public final TextView textFeeLabel;
    @NonNull
    public final TextView textAmountLabel;
    @NonNull
    public final TextView textStatusLabel;
    @NonNull
    public final TextView textSymbol;
    @NonNull
    public final TextView textPrice;
    @NonNull
    public final TextView textQuantity;
    @NonNull
    public final TextView textTotal;
    /**
     * Boxed so it can be unset: it is null until setShowEmpty runs, and readers of getShowEmpty
     * must allow for null.
     */
    @Bindable
    protected Boolean mShowEmpty;
    /**
     * Also null until set; no range is checked in this class.
     */
    @Bindable
    protected Integer mSelectedIndex;
    /**
     * Null until setPendingBean runs; the getter hands back the stored reference.
     */
    @Bindable
    protected GridDetailsPendingBean mPendingBean;
    /**
     * The colour scheme (ColorStyleUtils.getColorType()) the rise and fall colours follow.
     */
    @Bindable
    protected Integer mColorType;

    /**
     * The subclass passes views in exactly this parameter order, each picked by its mapBindings
     * index, so changing the order or adding a view means changing that call in step.
     * _localFieldCount is the number of observable fields the base class tracks.
     */
    protected FragmentGridHangingOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MEmptyLayout emptyLayout, View viewTop, View viewBottom, LinearLayout layoutHeader, LinearLayout layoutBody,
        LinearLayout layoutFooter, RecyclerView recyclerView, ConstraintLayout layoutContent,
        SwipeRefreshLayout refreshLayout, TextView textBuyLabel, TextView textSellLabel, TextView textPriceLabel,
        TextView textQuantityLabel, TextView textTimeLabel, TextView textFeeLabel, TextView textAmountLabel,
        TextView textStatusLabel, TextView textSymbol, TextView textPrice, TextView textQuantity, TextView textTotal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.viewTop = viewTop;
        this.viewBottom = viewBottom;
        this.layoutHeader = layoutHeader;
        this.layoutBody = layoutBody;
        this.layoutFooter = layoutFooter;
        this.recyclerView = recyclerView;
        this.layoutContent = layoutContent;
        this.refreshLayout = refreshLayout;
        this.textBuyLabel = textBuyLabel;
        this.textSellLabel = textSellLabel;
        this.textPriceLabel = textPriceLabel;
        this.textQuantityLabel = textQuantityLabel;
        this.textTimeLabel = textTimeLabel;
        this.textFeeLabel = textFeeLabel;
        this.textAmountLabel = textAmountLabel;
        this.textStatusLabel = textStatusLabel;
        this.textSymbol = textSymbol;
        this.textPrice = textPrice;
        this.textQuantity = textQuantity;
        this.textTotal = textTotal;
    }

    /**
     * Each abstract setter is where a subclass stores the value, marks its dirty bit and requests
     * a rebind.
     */
    public abstract void setShowEmpty(@Nullable Boolean ShowEmpty);

    @Nullable
    public Boolean getShowEmpty() {
        return mShowEmpty;
    }

    public abstract void setSelectedIndex(@Nullable Integer SelectedIndex);

    @Nullable
    public Integer getSelectedIndex() {
        return mSelectedIndex;
    }

    public abstract void setPendingBean(@Nullable GridDetailsPendingBean PendingBean);

    @Nullable
    public GridDetailsPendingBean getPendingBean() {
        return mPendingBean;
    }

    public abstract void setColorType(@Nullable Integer ColorType);

    @Nullable
    public Integer getColorType() {
        return mColorType;
    }

    @NonNull
    public static FragmentGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, then follows the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the fragment layout and returns its binding as this type; root
        // and attachToRoot keep their LayoutInflater meaning.
        return ViewDataBinding.<FragmentGridHangingOrderBinding>inflateInternal(inflater, R.layout.fragment_grid_hanging_order, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentGridHangingOrderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns an unattached root view.
        return ViewDataBinding.<FragmentGridHangingOrderBinding>inflateInternal(inflater, R.layout.fragment_grid_hanging_order, null, false, bindingComponent);
    }
    public static FragmentGridHangingOrderBinding bind(@NonNull View view) {
        // For a view already inflated from the fragment layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentGridHangingOrderBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The cast to this type holds only when the view came from the fragment layout.
        return (FragmentGridHangingOrderBinding)bind(bindingComponent, view, R.layout.fragment_grid_hanging_order);
    }
}
