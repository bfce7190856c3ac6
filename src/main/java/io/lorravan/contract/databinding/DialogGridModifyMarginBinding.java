/*
 * Declares the binding for the dialog_grid_modify_margin layout, with a bindable grid variable and
 * final references to the dialog's buttons, input field and text views. setGrid is abstract, so
 * storing the value and refreshing views is left to a concrete subclass; getGrid reads back the
 * stored bean. The inflate overloads build the tree from the layout, under a parent or detached,
 * and the bind overloads wrap a tree that is already inflated. The shorter overloads fill in the
 * library's default component.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsBean;
import io.lorravan.contract.widget.AutoPaddingEditView;

public abstract class DialogGridModifyMarginBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can write it directly; it stays null until set.
   */
  @Bindable
  protected GridDetailsBean grid;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * Typed as AutoPaddingEditView, so callers can use that widget's own methods without a cast.
   */
  @NonNull
  public final AutoPaddingEditView etMargin;

  @NonNull
  public final TextView indicatorView;

  @NonNull
  public final TextView marginAndBalance;

  @NonNull
  public final TextView marginCal;

  @NonNull
  public final TextView modifyMarginDes;

  @NonNull
  public final TextView modifyMarginPrice;

  /**
   * Views arrive in a fixed parameter order. The two Buttons and the five TextViews share types,
   * so swapped arguments would still compile but bind the wrong views.
   */
  protected DialogGridModifyMarginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonCancel, Button buttonConfirm, LinearLayout buttonsLayout,
      AutoPaddingEditView etMargin, TextView indicatorView, TextView marginAndBalance,
      TextView marginCal, TextView modifyMarginDes, TextView modifyMarginPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonsLayout = buttonsLayout;
    this.etMargin = etMargin;
    this.indicatorView = indicatorView;
    this.marginAndBalance = marginAndBalance;
    this.marginCal = marginCal;
    this.modifyMarginDes = modifyMarginDes;
    this.modifyMarginPrice = modifyMarginPrice;
  }

  public abstract void setGrid(@Nullable GridDetailsBean grid);

  /**
   * Returns the last stored bean, or null if none was set.
   */
  @Nullable
  public GridDetailsBean getGrid() {
    return grid;
  }

  @NonNull
  public static DialogGridModifyMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGridModifyMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_grid_modify_margin. With attachToRoot false, root only supplies layout
    // parameters.
    return ViewDataBinding.<DialogGridModifyMarginBinding>inflateInternal(inflater, R.layout.dialog_grid_modify_margin, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGridModifyMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGridModifyMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with no parent and no parent-derived layout parameters.
    return ViewDataBinding.<DialogGridModifyMarginBinding>inflateInternal(inflater, R.layout.dialog_grid_modify_margin, null, false, component);
  }

  public static DialogGridModifyMarginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGridModifyMarginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_grid_modify_margin.
    return (DialogGridModifyMarginBinding)bind(component, view, R.layout.dialog_grid_modify_margin);
  }
}
