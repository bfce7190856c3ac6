/*
 * Binds the fragment_base_list_binding layout to typed view references: an empty-state view, a
 * header container, a RecyclerView and a SwipeRefreshLayout. The static inflate methods build new
 * views from that layout resource, while bind attaches to a view that was already inflated. Each
 * overload without a component argument forwards to its deprecated twin with DataBindingUtil's
 * default component. The view lookup itself is done by the concrete subclass, which hands the
 * found views to the protected constructor.
 */
package io.lorravan.contract.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.lorravan.contract.common.R;
import io.lorravan.contract.view.MEmptyLayout;

/**
 * The four views are public and final, assigned once in the constructor and marked non-null, so
 * callers can use them directly after inflate or bind.
 */
public abstract class FragmentBaseListBindingBinding extends ViewDataBinding {
  @NonNull
  public final MEmptyLayout emptyLayout;

  @NonNull
  public final FrameLayout listHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  protected FragmentBaseListBindingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MEmptyLayout emptyLayout, FrameLayout listHeader, RecyclerView recyclerView,
      SwipeRefreshLayout srRefresh) {
    // The superclass receives the root view and the number of observed fields, which the shown
    // implementation passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.listHeader = listHeader;
    this.recyclerView = recyclerView;
    this.srRefresh = srRefresh;
  }

  @NonNull
  public static FragmentBaseListBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBaseListBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by this layout's resource id, so the returned binding only matches views built from
    // that one layout.
    return ViewDataBinding.<FragmentBaseListBindingBinding>inflateInternal(inflater, R.layout.fragment_base_list_binding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBaseListBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBaseListBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied and attachToRoot is false, so the returned root has no parent and the
    // caller must add binding.getRoot() to a container itself.
    return ViewDataBinding.<FragmentBaseListBindingBinding>inflateInternal(inflater, R.layout.fragment_base_list_binding, null, false, component);
  }

  public static FragmentBaseListBindingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseListBindingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to an already inflated view instead of creating a new one; the generic binding result
    // is cast to this type.
    return (FragmentBaseListBindingBinding)bind(component, view, R.layout.fragment_base_list_binding);
  }
}
