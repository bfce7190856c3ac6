/*
 * Declares the binding for the activity_cw_otc layout. It holds four bindable variables (config,
 * balanceMode, buy, symbol) that a concrete subclass writes and turns into view updates, plus
 * final references to the views the layout exposes. The static inflate overloads build the view
 * tree from that layout and return it wrapped in this type. The bind overloads wrap a view tree
 * that already exists. Getters read back the last stored variables, and the setters are abstract.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.OTCConfigBean;
import io.lorravan.contract.widget.ShowTipTextView;

public abstract class ActivityCwOtcBinding extends ViewDataBinding {
  /**
   * Bindable variables are protected so the subclass setters can write them directly. Each stays
   * null until its setter is called.
   */
  @Bindable
  protected OTCConfigBean config;

  @Bindable
  protected Boolean balanceMode;

  @Bindable
  protected Boolean buy;

  @Bindable
  protected String symbol;

  /**
   * View references are assigned once in the constructor and never reassigned, so callers may keep
   * them for the binding's lifetime.
   */
  @NonNull
  public final TextView amountHead;

  @NonNull
  public final EditText amountInput;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final View buyButton;

  @NonNull
  public final View buyLineView;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView buyTip;

  @NonNull
  public final ShowTipTextView btn;

  @NonNull
  public final TextView buyPriceHead;

  @NonNull
  public final TextView buyPriceType;

  @NonNull
  public final TextView buyPriceValue;

  @NonNull
  public final TextView desPrice;

  @NonNull
  public final TextView errorHead;

  @NonNull
  public final TextView payPriceHead;

  @NonNull
  public final TextView payPriceValue;

  @NonNull
  public final TextView payUnitValue;

  @NonNull
  public final View separateView;

  @NonNull
  public final LinearLayout viewBuy;

  @NonNull
  public final LinearLayout viewSell;

  /**
   * Receives views already located by the subclass, in this fixed parameter order. Many parameters
   * share the TextView type, so two swapped arguments would still compile but bind the wrong view.
   */
  protected ActivityCwOtcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amountHead, EditText amountInput, LinearLayout amountLayout, View buyButton,
      View buyLineView, TextView buyText, TextView buyTip, ShowTipTextView btn, TextView buyPriceHead,
      TextView buyPriceType, TextView buyPriceValue, TextView desPrice, TextView errorHead,
      TextView payPriceHead, TextView payPriceValue, TextView payUnitValue, View separateView,
      LinearLayout viewBuy, LinearLayout viewSell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountHead = amountHead;
    this.amountInput = amountInput;
    this.amountLayout = amountLayout;
    this.buyButton = buyButton;
    this.buyLineView = buyLineView;
    this.buyText = buyText;
    this.buyTip = buyTip;
    this.btn = btn;
    this.buyPriceHead = buyPriceHead;
    this.buyPriceType = buyPriceType;
    this.buyPriceValue = buyPriceValue;
    this.desPrice = desPrice;
    this.errorHead = errorHead;
    this.payPriceHead = payPriceHead;
    this.payPriceValue = payPriceValue;
    this.payUnitValue = payUnitValue;
    this.separateView = separateView;
    this.viewBuy = viewBuy;
    this.viewSell = viewSell;
  }

  /**
   * Abstract, so whether setting a variable marks views for refresh is decided by the concrete
   * subclass.
   */
  public abstract void setConfig(@Nullable OTCConfigBean config);

  @Nullable
  public OTCConfigBean getConfig() {
    return config;
  }

  public abstract void setBalanceMode(@Nullable Boolean balanceMode);

  @Nullable
  public Boolean getBalanceMode() {
    return balanceMode;
  }

  public abstract void setBuy(@Nullable Boolean buy);

  @Nullable
  public Boolean getBuy() {
    return buy;
  }

  public abstract void setSymbol(@Nullable String symbol);

  @Nullable
  public String getSymbol() {
    return symbol;
  }

  /**
   * Fills in the library's default component; the four-argument overload does the work.
   */
  @NonNull
  public static ActivityCwOtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCwOtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_cw_otc under root. With attachToRoot false, root only supplies
    // layout parameters and the tree is not added to it.
    return ViewDataBinding.<ActivityCwOtcBinding>inflateInternal(inflater, R.layout.activity_cw_otc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCwOtcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCwOtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new tree has no parent and no parent-derived layout
    // parameters.
    return ViewDataBinding.<ActivityCwOtcBinding>inflateInternal(inflater, R.layout.activity_cw_otc, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one, using the default component.
   */
  public static ActivityCwOtcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCwOtcBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_cw_otc.
    return (ActivityCwOtcBinding)bind(component, view, R.layout.activity_cw_otc);
  }
}
