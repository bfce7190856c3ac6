/*
 * Exposes the views of the item_grid_transaction_order layout and the grid order bean bound to it,
 * and offers static factories that inflate or bind that layout. Each inflate or bind overload
 * without a component forwards to its twin that takes one, passing
 * DataBindingUtil.getDefaultComponent(), and those twins reach ViewDataBinding with the layout id.
 * A subclass receives the looked-up views through the constructor and implements setGridDetails.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean;

public abstract class ItemGridTransactionOrderBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvTime;

  /**
   * The subclass's setGridDetails stores the bean here and getGridDetails reads it back; it stays
   * null until a bean is set, and the Impl's binding pass then treats profit and creation time as
   * 0.
   */
  @Bindable
  protected GridDetailsTransactionOrderBean mGridDetails;

  /**
   * The views arrive already looked up from the inflated hierarchy; the Impl passes 0 as the local
   * field count because it observes no fields.
   */
  protected ItemGridTransactionOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, TextView tvOperation, TextView tvProfit, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.tvOperation = tvOperation;
    this.tvProfit = tvProfit;
    this.tvTime = tvTime;
  }

  public abstract void setGridDetails(@Nullable GridDetailsTransactionOrderBean gridDetails);

  @Nullable
  public GridDetailsTransactionOrderBean getGridDetails() {
    return mGridDetails;
  }

  @NonNull
  public static ItemGridTransactionOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGridTransactionOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_grid_transaction_order and returns its binding; with
    // attachToRoot false, a non-null root only supplies layout params and does not receive the
    // view.
    return ViewDataBinding.<ItemGridTransactionOrderBinding>inflateInternal(inflater, R.layout.item_grid_transaction_order, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGridTransactionOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGridTransactionOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the new root view has no parent layout
    // params until it is added somewhere.
    return ViewDataBinding.<ItemGridTransactionOrderBinding>inflateInternal(inflater, R.layout.item_grid_transaction_order, null, false, component);
  }

  public static ItemGridTransactionOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGridTransactionOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against the item_grid_transaction_order layout id and casts
    // the result to this type.
    return (ItemGridTransactionOrderBinding)bind(component, view, R.layout.item_grid_transaction_order);
  }
}
