/*
 * Declares the binding base for the grid information layout. It holds final references to the
 * layout's views, two bindable variables (grid details and a direction integer), and static
 * factories that inflate or bind that layout. Callers get an instance from inflate or bind and
 * then set the variables through the abstract setters, which a subclass implements. The getters
 * only return the stored fields.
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
import io.lorravan.contract.widget.NumberTextView;
import io.lorravan.contract.widget.ShowTipTextView;

public abstract class FragmentGridInformationBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the subclass's mapped views, and the
   * annotation marks it non-null.
   */
  @NonNull
  public final View hdView;

  @NonNull
  public final View hdView1;

  @NonNull
  public final View hdView10;

  @NonNull
  public final View hdView11;

  @NonNull
  public final View hdView2;

  @NonNull
  public final View hdView3;

  @NonNull
  public final View hdView4;

  @NonNull
  public final View hdView5;

  @NonNull
  public final View hdView6;

  @NonNull
  public final View hdView7;

  @NonNull
  public final View hdView8;

  @NonNull
  public final View hdView9;

  @NonNull
  public final ShowTipTextView myTextView;

  @NonNull
  public final NumberTextView numberTextView;

  @NonNull
  public final TextView numberTextView10;

  @NonNull
  public final NumberTextView numberTextView11;

  @NonNull
  public final TextView numberTextView12;

  @NonNull
  public final NumberTextView numberTextView13;

  @NonNull
  public final TextView numberTextView14;

  @NonNull
  public final NumberTextView numberTextView15;

  @NonNull
  public final TextView numberTextView16;

  @NonNull
  public final NumberTextView numberTextView17;

  @NonNull
  public final TextView numberTextView18;

  @NonNull
  public final NumberTextView numberTextView19;

  @NonNull
  public final TextView numberTextView20;

  @NonNull
  public final NumberTextView numberTextView21;

  @NonNull
  public final TextView numberTextView22;

  @NonNull
  public final NumberTextView numberTextView23;

  @NonNull
  public final TextView numberTextView24;

  @NonNull
  public final NumberTextView numberTextView25;

  @NonNull
  public final TextView numberTextView26;

  @NonNull
  public final NumberTextView numberTextView27;

  @NonNull
  public final TextView numberTextView3;

  @NonNull
  public final NumberTextView numberTextView4;

  @NonNull
  public final TextView numberTextView5;

  @NonNull
  public final NumberTextView numberTextView6;

  /**
   * Written by the subclass's setter. It stays null until setGridDetails is called.
   */
  @Bindable
  protected GridDetailsBean mGridDetails;

  /**
   * Written by the subclass's setter. It stays null until setDirection is called.
   */
  @Bindable
  protected Integer mDirection;

  /**
   * Arguments are positional, so the subclass must pass the views in exactly this order. Swapping
   * two parameters of the same type would compile but bind the wrong views.
   */
  protected FragmentGridInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View hdView, View hdView1, View hdView10, View hdView11, View hdView2,
      View hdView3, View hdView4, View hdView5, View hdView6, View hdView7, View hdView8,
      View hdView9, ShowTipTextView myTextView, NumberTextView numberTextView,
      TextView numberTextView10, NumberTextView numberTextView11, TextView numberTextView12,
      NumberTextView numberTextView13, TextView numberTextView14, NumberTextView numberTextView15,
      TextView numberTextView16, NumberTextView numberTextView17, TextView numberTextView18,
      NumberTextView numberTextView19, TextView numberTextView20,
      NumberTextView numberTextView21, TextView numberTextView22, NumberTextView numberTextView23,
      TextView numberTextView24, NumberTextView numberTextView25, TextView numberTextView26,
      NumberTextView numberTextView27, TextView numberTextView3, NumberTextView numberTextView4,
      TextView numberTextView5, NumberTextView numberTextView6) {
    // The local field count tells the superclass how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.hdView = hdView;
    this.hdView1 = hdView1;
    this.hdView10 = hdView10;
    this.hdView11 = hdView11;
    this.hdView2 = hdView2;
    this.hdView3 = hdView3;
    this.hdView4 = hdView4;
    this.hdView5 = hdView5;
    this.hdView6 = hdView6;
    this.hdView7 = hdView7;
    this.hdView8 = hdView8;
    this.hdView9 = hdView9;
    this.myTextView = myTextView;
    this.numberTextView = numberTextView;
    this.numberTextView10 = numberTextView10;
    this.numberTextView11 = numberTextView11;
    this.numberTextView12 = numberTextView12;
    this.numberTextView13 = numberTextView13;
    this.numberTextView14 = numberTextView14;
    this.numberTextView15 = numberTextView15;
    this.numberTextView16 = numberTextView16;
    this.numberTextView17 = numberTextView17;
    this.numberTextView18 = numberTextView18;
    this.numberTextView19 = numberTextView19;
    this.numberTextView20 = numberTextView20;
    this.numberTextView21 = numberTextView21;
    this.numberTextView22 = numberTextView22;
    this.numberTextView23 = numberTextView23;
    this.numberTextView24 = numberTextView24;
    this.numberTextView25 = numberTextView25;
    this.numberTextView26 = numberTextView26;
    this.numberTextView27 = numberTextView27;
    this.numberTextView3 = numberTextView3;
    this.numberTextView4 = numberTextView4;
    this.numberTextView5 = numberTextView5;
    this.numberTextView6 = numberTextView6;
  }

  /**
   * The subclass stores the value into mGridDetails and schedules a rebind. null is accepted.
   */
  public abstract void setGridDetails(@Nullable GridDetailsBean gridDetails);

  /**
   * Returns the last value set, without triggering any binding.
   */
  @Nullable
  public GridDetailsBean getGridDetails() {
    return mGridDetails;
  }

  public abstract void setDirection(@Nullable Integer direction);

  @Nullable
  public Integer getDirection() {
    return mDirection;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the inflated view is added to
   * root.
   */
  @NonNull
  public static FragmentGridInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGridInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_grid_information and returns the binding created
    // for its root view.
    return ViewDataBinding.<FragmentGridInformationBinding>inflateInternal(inflater, R.layout.fragment_grid_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGridInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGridInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout parameters from the XML have no parent to be
    // resolved against.
    return ViewDataBinding.<FragmentGridInformationBinding>inflateInternal(inflater, R.layout.fragment_grid_information, null, false, component);
  }

  /**
   * For a view already inflated from this layout, using the default component.
   */
  public static FragmentGridInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGridInformationBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the binding type for fragment_grid_information is chosen, then casts
    // the result to this class.
    return (FragmentGridInformationBinding)bind(component, view, R.layout.fragment_grid_information);
  }
}
