/*
 * Fills the grid details header from a GridDetailsBean: the direction text and its styling, the
 * leverage, and a third text that depends on whether the grid reports a total investment. setGrid
 * stores the bean, sets bit 0x1 and requests a rebind. When the grid or everything is dirty,
 * executeBindings takes and clears the flags under the lock, reads the bean once and writes all
 * three texts. A null bean is treated as direction 0, leverage 0 and no investment.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsBean;
import io.lorravan.contract.util.calc.GridCalculator;

public class ActivityGridDetailsBindingImpl extends ActivityGridDetailsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views without binding expressions get slots 4 to 9 of the array filled by mapBindings.
    sViewsWithIds.put(R.id.view_header, 4);
    sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvSymbol, 5);
    sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvShare, 6);
    sViewsWithIds.put(io.bilian.contract.bitafx.R.id.time_desc, 7);
    sViewsWithIds.put(com.example.kyx.R.id.line, 8);
    sViewsWithIds.put(io.bilian.contract.bitafx.R.id.bottomViewPager, 9);
  }

  // 0x1 grid, 0x2 everything; 0x4 / 0x8 choose between the grid name and "--"
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityGridDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a ten-slot array, one entry per index 0 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private ActivityGridDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (io.lorravan.contract.view.NoScrollViewPager) bindings[9]
        , (android.view.View) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[4]
        );
    // Clearing the tags on the root and on the three bound texts removes the layout's binding
    // markers. invalidateAll then schedules a first full pass.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvFree.setTag(null);
    this.tvProportion.setTag(null);
    this.tvSellUnderThisPriceBuy.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The value 0x2 alone passes the 0x3 mask in executeBindings, so every bound view is
        // refreshed.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Id 1 is the id setGrid reports through notifyPropertyChanged. Any other id returns
        // false.
        if (1 == variableId) {
            setGrid((GridDetailsBean) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setGrid(@Nullable GridDetailsBean Grid) {
    this.grid = Grid;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Taking and clearing the flags in one locked step means a setGrid call during this pass
    // triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    GridDetailsBean grid = this.grid;
    long gridDirty = dirtyFlags & 0x3L;
    boolean gridInvestNull = false;
    String tvSellUnderThisPriceBuyText = null;
    int gridDirectionId;
    String gridDirectionName;
    String gridLeverageX;
    if (gridDirty != 0L) {
      Double gridTotalInvest;
      int gridLeverage;
      if (grid != null) {
        gridTotalInvest = grid.getTotalInvest();
        gridDirectionId = grid.getDirectionId();
        gridDirectionName = grid.getDirectionName();
        gridLeverage = grid.getLeverage();
      } else {
        gridDirectionId = 0;
        gridLeverage = 0;
        gridTotalInvest = null;
        gridDirectionName = null;
      }
      // A missing total investment selects the -- placeholder below. A null grid also counts as
      // missing.
      if (gridTotalInvest == null) {
        gridInvestNull = true;
      }
      String leverageText = String.valueOf(gridLeverage);
      if (gridDirty != 0L) {
        if (gridInvestNull) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      // Leverage 20 gives 20X, and a null grid gives 0X.
      gridLeverageX = leverageText + "X";
    } else {
      gridDirectionId = 0;
      gridLeverageX = null;
      gridDirectionName = null;
    }
    // The name is read only when bit 0x4 was set, that is, when an investment exists.
    // String.valueOf turns a null name into the text null.
    String gridGridName = (dirtyFlags & 0x4L) != 0L ? String.valueOf(grid != null ? grid.getGridName() : null) : null;
    long bindDirty = dirtyFlags & 0x3L;
    if (bindDirty != 0L) {
      // Example: a null totalInvest shows --, while a totalInvest of 100 with name Alpha shows
      // Alpha.
      tvSellUnderThisPriceBuyText = gridInvestNull ? "--" : gridGridName;
    }
    if (bindDirty != 0L) {
      // Called with the direction id before the name text is written to the same view. A null grid
      // passes 0.
      GridCalculator.binding(this.tvFree, gridDirectionId);
      TextViewBindingAdapter.setText(this.tvFree, gridDirectionName);
      TextViewBindingAdapter.setText(this.tvProportion, gridLeverageX);
      TextViewBindingAdapter.setText(this.tvSellUnderThisPriceBuy, tvSellUnderThisPriceBuyText);
    }
  }
}
