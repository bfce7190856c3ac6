/*
 * Binds the fragment's recyclerView from its root view and clears it again on unbind.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.bilian.contract.bitafx.R;

public class LightingPostionFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind clears it.
   */
  private LightingPostionFragment target;

  @UiThread
  public LightingPostionFragment_ViewBinding(LightingPostionFragment target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.recyclerView or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightingPostionFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
