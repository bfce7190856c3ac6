/*
 * Binds LightingPlanFragment's only bound field, its RecyclerView, by id from the inflated source
 * view, and throws if that id is missing or is not a RecyclerView. unbind clears the field and may
 * run only once; a second call throws IllegalStateException.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.bilian.contract.bitafx.R;

public class LightingPlanFragment_ViewBinding implements Unbinder {
  private LightingPlanFragment target;

  @UiThread
  public LightingPlanFragment_ViewBinding(LightingPlanFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightingPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
