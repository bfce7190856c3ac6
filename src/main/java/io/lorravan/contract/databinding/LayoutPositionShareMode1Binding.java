/*
 * Holds the views of the layout_position_share_mode1 layout together with three bound variables: a
 * PositionItem and two flags, profit and open. The getters read the protected fields, while the
 * abstract setters leave it to the subclass to store each value, mark it dirty and schedule a
 * rebind. Static inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their twins that take one, which call ViewDataBinding
 * with the layout id.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.share.PositionItem;
import io.lorravan.contract.widget.NumberTextView;

public abstract class LayoutPositionShareMode1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  @NonNull
  public final Space space;

  @NonNull
  public final NumberTextView appName;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final NumberTextView viewClosePrice;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final NumberTextView viewContractName;

  @NonNull
  public final NumberTextView viewOpenPrice;

  @NonNull
  public final NumberTextView viewProfitRate;

  @NonNull
  public final TextView tvTrend;

  @NonNull
  public final NumberTextView viewProfitValue;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final NumberTextView tvProfitTitle;

  /**
   * Stays null until setShareData is called; the Impl reads only its status from it, to choose the
   * price label.
   */
  @Bindable
  protected PositionItem mShareData;

  /**
   * Defaults to false, so a card with no profit value set shows the loss title, fall color and
   * down arrow in the Impl.
   */
  @Bindable
  protected boolean mProfit;

  /**
   * Defaults to false; the Impl uses it only to choose which of two background pairs ivBackground
   * draws from.
   */
  @Bindable
  protected boolean mOpen;

  /**
   * The views arrive already looked up by the subclass in this parameter order; the Impl passes 0
   * as the local field count since it observes no fields.
   */
  protected LayoutPositionShareMode1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView logo, Space space, NumberTextView appName, TextView tvSlogan,
      ImageView ivBackground, NumberTextView viewClosePrice, TextView tvPriceLabel,
      NumberTextView viewContractName, NumberTextView viewOpenPrice,
      NumberTextView viewProfitRate, TextView tvTrend, NumberTextView viewProfitValue,
      ImageView ivQrcode, NumberTextView tvProfitTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.space = space;
    this.appName = appName;
    this.tvSlogan = tvSlogan;
    this.ivBackground = ivBackground;
    this.viewClosePrice = viewClosePrice;
    this.tvPriceLabel = tvPriceLabel;
    this.viewContractName = viewContractName;
    this.viewOpenPrice = viewOpenPrice;
    this.viewProfitRate = viewProfitRate;
    this.tvTrend = tvTrend;
    this.viewProfitValue = viewProfitValue;
    this.ivQrcode = ivQrcode;
    this.tvProfitTitle = tvProfitTitle;
  }

  public abstract void setShareData(@Nullable PositionItem shareData);

  @Nullable
  public PositionItem getShareData() {
    return mShareData;
  }

  /**
   * In the Impl each setter also raises a property change and requests a rebind, so calling it is
   * enough to refresh the views.
   */
  public abstract void setProfit(boolean profit);

  public boolean getProfit() {
    return mProfit;
  }

  public abstract void setOpen(boolean open);

  public boolean getOpen() {
    return mOpen;
  }

  @NonNull
  public static LayoutPositionShareMode1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPositionShareMode1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.layout_position_share_mode1 and returns its binding; with
    // attachToRoot false, a non-null root only supplies layout params.
    return ViewDataBinding.<LayoutPositionShareMode1Binding>inflateInternal(inflater, R.layout.layout_position_share_mode1, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPositionShareMode1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPositionShareMode1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view has no parent layout params
    // until it is added somewhere.
    return ViewDataBinding.<LayoutPositionShareMode1Binding>inflateInternal(inflater, R.layout.layout_position_share_mode1, null, false, component);
  }

  public static LayoutPositionShareMode1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPositionShareMode1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view against the layout_position_share_mode1 layout id and casts
    // the result to this type.
    return (LayoutPositionShareMode1Binding)bind(component, view, R.layout.layout_position_share_mode1);
  }
}
