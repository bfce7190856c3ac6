/*
 * Shows one buy order and one sell order from a GridPendingPair, with both prices formatted using
 * an Integer index. setIndex and setPendingPair store the value, set bit 0x1 or 0x2 and request a
 * rebind, while invalidateAll sets 0x4 for a full pass. executeBindings takes and clears the bits,
 * derives the texts and group visibilities from the pair, formats both prices with the index, and
 * writes only the views whose inputs changed. Text colors come from ColorStyleUtils and are
 * written only on a full pass.
 */
package io.lorravan.contract.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.kyx.R;

import io.lorravan.contract.base.mvvm.TextColorBinder;
import io.lorravan.contract.common.bean.GridDetailsOrder;
import io.lorravan.contract.common.bean.GridPendingPair;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.util.ColorStyleUtils;

public class ItemGridHangingOrderBindingImpl extends ItemGridHangingOrderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // One view is found only by id and sits in slot 9, which is why the bindings array has 10
        // slots.
        sViewsWithIds.put(R.id.line, 9);
    }
    // bit set of pending rebinds; -1 marks everything dirty
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemGridHangingOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 covers slots 0 to 9; adding a slot to the id table requires raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 1 to 8 are views found by their binding tags and slot 9 is the guideline. The casts
     * must follow the superclass parameter order, because each cast decides which field a slot
     * fills.
     */
    private ItemGridHangingOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.groupBuy.setTag(null);
        this.groupSell.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.buyChangeText.setTag(null);
        this.buyNumberText.setTag(null);
        this.buyPriceText.setTag(null);
        this.sellChangeText.setTag(null);
        this.sellNumberText.setTag(null);
        this.sellPriceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside every mask executeBindings tests, so assigning it alone is
                // enough to force a full pass.
                mDirtyFlags = 0x4L;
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
        // Variable id 3 sets the index and id 1 sets the pending pair; any other id returns false,
        // and a value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (3 == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setPendingPair((io.lorravan.contract.common.bean.GridPendingPair) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(@Nullable java.lang.Integer Index) {
        // A null index is allowed and becomes 0 when the prices are formatted.
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPendingPair(@Nullable io.lorravan.contract.common.bean.GridPendingPair PendingPair) {
        // A null pair hides both groups and formats both prices from 0.0.
        this.mPendingPair = PendingPair;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // Takes the bits and zeroes them inside one lock, so a setter that runs during this pass
        // sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer index = mIndex;
        GridPendingPair pendingPair = mPendingPair;
        java.lang.String buyNumberString = null;
        java.lang.String sellNumberString;
        int buyGroupVisibility;
        int sellGroupVisibility;
        java.lang.String buyChangeString;
        java.lang.String sellPriceString;
        java.lang.String buyPriceString;
        java.lang.String sellChangeString;

        if ((dirtyFlags & 0x7L) != 0) {
            // safeUnbox turns a null index into 0 before it is used to format the prices.
            int indexInt = ViewDataBinding.safeUnbox(index);
            GridDetailsOrder sellOrder;
            GridDetailsOrder buyOrder;
            if (pendingPair != null) {
                sellOrder = pendingPair.getSellOrder();
                buyOrder = pendingPair.getBuyOrder();
            }
            else {
                buyOrder = null;
                sellOrder = null;
            }
            long pairFlags = dirtyFlags & 0x6L;
            // Texts and visibilities from the pair are derived only when bit 0x2 or 0x4 is set; an
            // index-only pass reformats the prices and nothing else.
            if (pairFlags != 0) {
                java.lang.String sellOrderChange;
                int sellOrderNumber;
                if (sellOrder != null) {
                    sellOrderChange = sellOrder.getChange();
                    sellOrderNumber = sellOrder.getNumber();
                }
                else {
                    sellOrderChange = null;
                    sellOrderNumber = 0;
                }
                boolean sellOrderNull = sellOrder == null;
                boolean buyOrderNull = buyOrder == null;
                if (pairFlags != 0) {
                    // Bits 0x10 and 0x8 record a null or present sell order, and 0x40 and 0x20 do
                    // the same for the buy order. They live only in the local copy.
                    dirtyFlags |= sellOrderNull ? 0x10L : 0x8L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= buyOrderNull ? 0x40L : 0x20L;
                }
                java.lang.String buyOrderChange = null;
                int buyOrderNumber;
                if (buyOrder != null) {
                    buyOrderChange = buyOrder.getChange();
                    buyOrderNumber = buyOrder.getNumber();
                }
                else {
                    buyOrderNumber = 0;
                }
                // The sell change gets a "+" prefix and the buy change a "-" prefix; for example,
                // a change of "0.5" becomes "+0.5" and "-0.5".
                sellChangeString = "+" + sellOrderChange;
                sellNumberString = String.valueOf(sellOrderNumber);
                // A null order makes its group GONE, so a missing side hides its whole row; a null
                // order's number falls back to 0.
                sellGroupVisibility = sellOrderNull ? android.view.View.GONE : android.view.View.VISIBLE;
                buyGroupVisibility = buyOrderNull ? android.view.View.GONE : android.view.View.VISIBLE;
                buyChangeString = "-" + buyOrderChange;
                buyNumberString = String.valueOf(buyOrderNumber);
            }
            else {
                buyChangeString = null;
                sellChangeString = null;
                sellNumberString = null;
                buyGroupVisibility = 0;
                sellGroupVisibility = 0;
            }
            // Prices are computed whenever any bit is set, because they depend on both the pair
            // and the index. A null order yields 0.0 and is still formatted, even though its group
            // is hidden.
            double sellOrderPrice = sellOrder != null ? sellOrder.getPrice() : 0.0;
            double buyOrderPrice = buyOrder != null ? buyOrder.getPrice() : 0.0;
            java.lang.String sellOrderPriceText = NumberUtils.formatDecimal(sellOrderPrice, indexInt);
            java.lang.String buyOrderPriceText = NumberUtils.formatDecimal(buyOrderPrice, indexInt);
            sellPriceString = String.valueOf(sellOrderPriceText);
            buyPriceString = String.valueOf(buyOrderPriceText);
        }
        else {
            sellChangeString = null;
            buyChangeString = null;
            buyPriceString = null;
            sellPriceString = null;
            sellNumberString = null;
            buyGroupVisibility = 0;
            sellGroupVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            this.groupBuy.setVisibility(buyGroupVisibility);
            this.groupSell.setVisibility(sellGroupVisibility);
            TextViewBindingAdapter.setText(this.buyChangeText, buyNumberString);
            TextViewBindingAdapter.setText(this.buyNumberText, sellNumberString);
            TextViewBindingAdapter.setText(this.sellNumberText, buyChangeString);
            TextViewBindingAdapter.setText(this.sellPriceText, sellChangeString);
        }
        // buyPriceText receives the buy price and sellChangeText the sell price, and both are
        // rewritten on any bit because the index also affects them.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.buyPriceText, buyPriceString);
            TextViewBindingAdapter.setText(this.sellChangeText, sellPriceString);
        }
        // Colors depend on no variable, so they are written only on a full pass: buyPriceText and
        // sellNumberText get the rise color, and sellChangeText and sellPriceText get the fall
        // color. A later change in ColorStyleUtils reaches these views only after invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            TextColorBinder.setTextColorById(this.buyPriceText, ColorStyleUtils.getRiseColor());
            TextColorBinder.setTextColorById(this.sellChangeText, ColorStyleUtils.getFallColor());
            TextColorBinder.setTextColorById(this.sellNumberText, ColorStyleUtils.getRiseColor());
            TextColorBinder.setTextColorById(this.sellPriceText, ColorStyleUtils.getFallColor());
        }
    }
}
