/*
 * Declares the binding for the activity_grid_details layout. It holds one bindable grid variable,
 * whose abstract setter a concrete subclass implements, and final references to nine views of that
 * layout. The inflate overloads build the tree from the layout, either under a parent or detached.
 * The bind overloads wrap a tree that is already inflated, and the shorter overloads fill in the
 * library's default component.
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
import io.lorravan.contract.view.NoScrollViewPager;

public abstract class ActivityGridDetailsBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can write it directly; it stays null until a grid is set.
   */
  @Bindable
  protected GridDetailsBean grid;

  /**
   * Each view reference is final and set once in the constructor.
   */
  @NonNull
  public final NoScrollViewPager bottomViewPager;

  @NonNull
  public final View line;

  @NonNull
  public final TextView timeDesc;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvProportion;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSellUnderThisPriceBuy;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final View viewHeader;

  /**
   * Views arrive in a fixed parameter order. Several share the TextView type, so a swapped
   * argument would still compile but bind the wrong view.
   */
  protected ActivityGridDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoScrollViewPager bottomViewPager, View line, TextView timeDesc, TextView tvFree,
      TextView tvProportion, TextView tvShare, TextView tvSellUnderThisPriceBuy, TextView tvSymbol,
      View viewHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomViewPager = bottomViewPager;
    this.line = line;
    this.timeDesc = timeDesc;
    this.tvFree = tvFree;
    this.tvProportion = tvProportion;
    this.tvShare = tvShare;
    this.tvSellUnderThisPriceBuy = tvSellUnderThisPriceBuy;
    this.tvSymbol = tvSymbol;
    this.viewHeader = viewHeader;
  }

  public abstract void setGrid(@Nullable GridDetailsBean grid);

  /**
   * Returns the last value passed to setGrid, or null if none was set.
   */
  @Nullable
  public GridDetailsBean getGrid() {
    return grid;
  }

  @NonNull
  public static ActivityGridDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGridDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_grid_details. With attachToRoot false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityGridDetailsBinding>inflateInternal(inflater, R.layout.activity_grid_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGridDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGridDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: a null parent and no attachment.
    return ViewDataBinding.<ActivityGridDetailsBinding>inflateInternal(inflater, R.layout.activity_grid_details, null, false, component);
  }

  public static ActivityGridDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGridDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_grid_details.
    return (ActivityGridDetailsBinding)bind(component, view, R.layout.activity_grid_details);
  }
}
