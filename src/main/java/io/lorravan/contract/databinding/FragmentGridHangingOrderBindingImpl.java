/*
 * Binds the grid pending-order screen from four variables. Each setter stores a value, sets its
 * dirty bit and asks for a rebind. executeBindings later takes a snapshot of those bits and writes
 * only the views each set bit guards. The pending bean drives the buy and sell counts, the
 * per-order quantity text and the visibility of the two empty-list layouts. The empty flag toggles
 * a Group, and the selected index swaps two background drawables. All dirty state lives in
 * mDirtyFlags under this object's monitor, and the constructor ends with invalidateAll so the
 * first pass writes every view.
 */
package io.lorravan.contract.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsOrder;
import io.lorravan.contract.util.ColorStyleUtils;

/**
 * Binding for the grid pending-order layout. Each set variable owns one dirty bit: emptyState is
 * 0x1, direction is 0x2, pendingDetails is 0x4, and 0x8 forces a full rebind. Masks combine a
 * variable's bit with 0x8, so 0x9, 0xa and 0xc all fire after invalidateAll().
 * colorType is 0x10 and re-applies the rise and fall colours.
 */
public class FragmentGridHangingOrderBindingImpl extends FragmentGridHangingOrderBinding  {

    /**
     * Null because the layout has no included layouts with their own bindings, so mapBindings has
     * nothing extra to wire.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 11 to 23 of the bindings array for views that are found by id.
        // Slots 0 to 10 are filled by mapBindings from tagged views instead. The 24 passed in the
        // constructor must stay above the highest slot, 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvCurrentPrice, 11);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvCurrentPriceValue, 12);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvProfitRateByYear, 13);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvUnit, 14);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.line1, 15);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.line2, 16);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvBuyDelegatePrice, 17);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvSellDelegatePrice, 18);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvRiseAndFall, 19);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.sr_refresh, 20);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.emptyLayout, 21);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.recyclerView, 22);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.ll_null, 23);
    }
    /**
     * Views in slots 7 and 9 have no id and are kept privately. executeBindings sets their
     * backgrounds from the selected index.
     */
    @NonNull
    private final android.view.View mboundView7;
    @NonNull
    private final android.view.View mboundView9;
    /**
     * The Group in slot 10, whose visibility follows the empty flag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView10;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites this with 0x8
     * before any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentGridHangingOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 24-slot array, using sViewsWithIds for the
        // id-located slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentGridHangingOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot by position, so this argument order must match the superclass
        // constructor's parameter order. The 0 local fields means no observable is watched, which
        // is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (io.lorravan.contract.view.MEmptyLayout) bindings[21]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the tags that mapBindings used to locate these views once they are held in
        // fields.
        this.layoutHeader.setTag(null);
        this.layoutFooter.setTag(null);
        this.mboundView10 = (androidx.constraintlayout.widget.Group) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.layoutContent.setTag(null);
        this.textSellLabel.setTag(null);
        this.textBuyLabel.setTag(null);
        this.textQuantityLabel.setTag(null);
        this.textStatusLabel.setTag(null);
        this.textQuantity.setTag(null);
        // Attaches this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are dropped. That loses nothing
                // because 0x8 is part of every mask in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings for later instead of writing the views now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, the flag word alone decides whether a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 12, 4 or 1, so the caller can tell the variable does not
     * belong to this layout. A value of the wrong type throws ClassCastException.
     * Id 13 (colorType) is accepted as well.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (12 == variableId) {
                setShowEmpty((java.lang.Boolean) variable);
            }
            else if (4 == variableId) {
                setSelectedIndex((java.lang.Integer) variable);
            }
            else if (1 == variableId) {
                setPendingBean((io.lorravan.contract.common.bean.GridDetailsPendingBean) variable);
            }
            else if (13 == variableId) {
                setColorType((java.lang.Integer) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowEmpty(@Nullable java.lang.Boolean EmptyState) {
        // Only the dirty bit is written under the lock. The field itself is read later by
        // executeBindings.
        this.mShowEmpty = EmptyState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // These property ids match the ids that setVariable dispatches on. The same pattern is
        // used by the other three setters.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setSelectedIndex(@Nullable java.lang.Integer Direction) {
        this.mSelectedIndex = Direction;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setPendingBean(@Nullable io.lorravan.contract.common.bean.GridDetailsPendingBean PendingDetails) {
        this.mPendingBean = PendingDetails;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setColorType(@Nullable java.lang.Integer ColorType) {
        this.mColorType = ColorType;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setter called during this pass
        // sets a fresh bit that the next pass will handle.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals, so every view in this pass sees the same
        // values.
        java.lang.Boolean emptyState = mShowEmpty;
        java.lang.Integer direction = mSelectedIndex;
        io.lorravan.contract.common.bean.GridDetailsPendingBean pendingDetails = mPendingBean;

        int booleanViewGONEViewVISIBLE = 0;
        boolean directionOne = false;
        int pendingDetailsQuantityPer = 0;
        java.lang.String pendingDetailsQuantityPerInt = null;
        android.graphics.drawable.Drawable directionOneIntEntrustViewDrawableRDrawableIcBuyKongIntEntrustViewDrawableRDrawableIcBuyKong1 = null;
        java.util.List<GridDetailsOrder> listIntDelegateList = null;
        android.graphics.drawable.Drawable directionOneViewBuyBackgroundDrawableRDrawableIcBuyKong1ViewBuyBackgroundDrawableRDrawableIcBuyKong = null;
        boolean listIntDelegateListSizeInt = false;
        java.util.List<GridDetailsOrder> listIntEntrustList1 = null;
        boolean listIntEntrustListSizeInt = false;
        int listIntDelegate = 0;
        int listIntEntrust = 0;
        java.lang.String listIntDelegateListSizeInt2 = null;
        java.lang.String listIntEntrustListSizeInt2 = null;
        java.lang.String intEntrustListSizeInt = null;
        java.lang.String intDelegate = null;
        boolean intEntrustListIsEmpty = false;
        boolean intDelegateListIsEmpty = false;
        int intEntrustViewGONEBooleanViewGONEEntrustViewVISIBLE = 0;
        int intDelegateViewGONEBooleanViewGONEDelegateViewVISIBLE = 0;

        if ((dirtyFlags & 0x9L) != 0) {



                // A null flag leaves the value at 0, which is View.VISIBLE, so the Group shows.
                // true gives GONE and false gives VISIBLE.
                if (emptyState != null) {
                    // read emptyState ? View.GONE : View.VISIBLE
                    booleanViewGONEViewVISIBLE = (((emptyState) == (true)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // A null or non-1 direction leaves directionOne false. For example, direction 1
                // gives mboundView7 ic_buy_kong and mboundView9 ic_buy_kong_1, while direction 0
                // or null reverses them.
                if (direction != null) {
                    // read direction == 1
                    directionOne = (direction) == (1);
                }


                // read direction == 1 ? @drawable/ic_buy_kong : @drawable/ic_buy_kong_1
                directionOneIntEntrustViewDrawableRDrawableIcBuyKongIntEntrustViewDrawableRDrawableIcBuyKong1 = (directionOne) ? (androidx.databinding.ViewDataBinding.getDrawableFromResource(mboundView7, R.drawable.ic_buy_kong)) : (androidx.databinding.ViewDataBinding.getDrawableFromResource(mboundView7, R.drawable.ic_buy_kong_1));
                // read direction == 1 ? @drawable/ic_buy_kong_1 : @drawable/ic_buy_kong
                directionOneViewBuyBackgroundDrawableRDrawableIcBuyKong1ViewBuyBackgroundDrawableRDrawableIcBuyKong = (directionOne) ? (androidx.databinding.ViewDataBinding.getDrawableFromResource(mboundView9, R.drawable.ic_buy_kong_1)) : (androidx.databinding.ViewDataBinding.getDrawableFromResource(mboundView9, R.drawable.ic_buy_kong));
        }
        if ((dirtyFlags & 0xcL) != 0) {


                // With a null bean, quantityPer stays 0 and both lists stay null. The quantity
                // text then reads "0", both counts read " 0", and both lists count as empty.
                if (pendingDetails != null) {
                    // read pendingDetails.quantityPer
                    pendingDetailsQuantityPer = pendingDetails.getQuantityPer();
                    // read pendingDetails.sellOrders
                    listIntDelegateList = pendingDetails.getSellOrders();
                    // read pendingDetails.buyOrders
                    listIntEntrustList1 = pendingDetails.getBuyOrders();
                }


                // read String.valueOf(pendingDetails.quantityPer)
                pendingDetailsQuantityPerInt = java.lang.String.valueOf(pendingDetailsQuantityPer);


                // read pendingDetails.sellOrders == null
                listIntDelegateListSizeInt = (listIntDelegateList) == (null);
                // read pendingDetails.buyOrders == null
                listIntEntrustListSizeInt = (listIntEntrustList1) == (null);
                // The bits OR-ed in here live only in the local copy and are never stored back.
                // 0x400 and 0x40 mark a non-null sell or buy list for the emptiness test that
                // follows.
                if((dirtyFlags & 0xcL) != 0) {
                    if(listIntDelegateListSizeInt) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(listIntEntrustListSizeInt) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read pendingDetails.sellOrders.size()
                listIntDelegate = ((listIntDelegateList) != null) ? (listIntDelegateList.size()) : (0);
                // read pendingDetails.buyOrders.size()
                listIntEntrust = ((listIntEntrustList1) != null) ? (listIntEntrustList1.size()) : (0);

                // read String.valueOf(pendingDetails.sellOrders.size())
                listIntDelegateListSizeInt2 = java.lang.String.valueOf(listIntDelegate);
                // read String.valueOf(pendingDetails.buyOrders.size())
                listIntEntrustListSizeInt2 = java.lang.String.valueOf(listIntEntrust);


                // read " " + String.valueOf(pendingDetails.sellOrders.size())
                intEntrustListSizeInt = " " + listIntDelegateListSizeInt2;
                // read " " + String.valueOf(pendingDetails.buyOrders.size())
                intDelegate = " " + listIntEntrustListSizeInt2;
        }
        // read pendingDetails.buyOrders != null && pendingDetails.buyOrders.size() == 0
        intEntrustListIsEmpty = ((dirtyFlags & 0x40L) != 0) && ((listIntEntrust) == (0));
        // read pendingDetails.sellOrders != null && pendingDetails.sellOrders.size() == 0
        intDelegateListIsEmpty = ((dirtyFlags & 0x400L) != 0) && ((listIntDelegate) == (0));
        // The emptiness test above needs the non-null bits, so a null list would come out
        // non-empty. This block forces a null buy or sell list to count as empty.
        if((dirtyFlags & 0xcL) != 0) {
            // a missing order list counts as empty
            if(listIntEntrustListSizeInt) {
                    intEntrustListIsEmpty = true;
            }
            if(listIntDelegateListSizeInt) {
                    intDelegateListIsEmpty = true;
            }
        }
        if((dirtyFlags & 0xcL) != 0) {
            if(intEntrustListIsEmpty) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        if((dirtyFlags & 0xcL) != 0) {
            if(intDelegateListIsEmpty) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }

        // An empty list shows its layout and a non-empty one hides it as INVISIBLE, so it still
        // takes up space. For example, 0 buy orders give layoutHeader VISIBLE, and 2 give
        // INVISIBLE.
        if((dirtyFlags & 0xcL) != 0) {
            // read buyOrdersEmpty ? View.VISIBLE : View.INVISIBLE
            intEntrustViewGONEBooleanViewGONEEntrustViewVISIBLE = ((intEntrustListIsEmpty) ? (View.VISIBLE) : (View.INVISIBLE));
            // read sellOrdersEmpty ? View.VISIBLE : View.INVISIBLE
            intDelegateViewGONEBooleanViewGONEDelegateViewVISIBLE = ((intDelegateListIsEmpty) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // layoutHeader follows the buy list and layoutFooter follows the sell list, so the two views
            // are not swapped by their names.
            this.layoutHeader.setVisibility(intEntrustViewGONEBooleanViewGONEEntrustViewVISIBLE);
            this.layoutFooter.setVisibility(intDelegateViewGONEBooleanViewGONEDelegateViewVISIBLE);
            // textQuantityLabel takes the buy list size and textQuantity takes the sell list size, each
            // with a leading space. For example, 3 buy orders become " 3", and a null list shows "
            // 0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textQuantityLabel, intDelegate);
            // Shows quantityPer via String.valueOf with no leading space. A bean with quantityPer
            // 5 shows "5".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStatusLabel, pendingDetailsQuantityPerInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textQuantity, intEntrustListSizeInt);
        }
        // Runs on the empty flag's bit or a full rebind. true hides the Group with GONE.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView10.setVisibility(booleanViewGONEViewVISIBLE);
        }
        // Applies the two drawables chosen from the selected index. The two views always get
        // opposite images.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView7, directionOneIntEntrustViewDrawableRDrawableIcBuyKongIntEntrustViewDrawableRDrawableIcBuyKong1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView9, directionOneViewBuyBackgroundDrawableRDrawableIcBuyKong1ViewBuyBackgroundDrawableRDrawableIcBuyKong);
        }
        // Title and count colors depend on no variable, so they are applied only on a full rebind.
        // The sell side uses the fall color and the buy side uses the rise color.
        // Setting colorType (0x10) re-applies them as well.
        if ((dirtyFlags & 0x10L) != 0) {
            // Promotes a colorType change into the full-rebind bit so the colour block below runs.
            dirtyFlags |= 0x8L;
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Colours are read from ColorStyleUtils at bind time, so a later colour change shows
            // only after another pass with 0x8 or 0x10.
            io.lorravan.contract.base.mvvm.TextColorBinder.setTextColorById(this.textSellLabel, ColorStyleUtils.getFallColor());
            io.lorravan.contract.base.mvvm.TextColorBinder.setTextColorById(this.textBuyLabel, ColorStyleUtils.getRiseColor());
            io.lorravan.contract.base.mvvm.TextColorBinder.setTextColorById(this.textQuantityLabel, ColorStyleUtils.getRiseColor());
            io.lorravan.contract.base.mvvm.TextColorBinder.setTextColorById(this.textQuantity, ColorStyleUtils.getFallColor());
        }
    }

}
