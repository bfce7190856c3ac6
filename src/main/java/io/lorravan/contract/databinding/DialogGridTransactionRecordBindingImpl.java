/*
 * Fills the grid transaction record dialog from a GridDetailsTransactionOrderBean and a decimal
 * scale. setOrder and setScale store the value, set bit 0x2 or 0x1 and request a rebind, while
 * invalidateAll sets 0x4. executeBindings takes and clears the flags under the object's lock, then
 * refreshes only the views whose inputs changed. An order change rebuilds visibility, quantities,
 * times, fees and average prices of both halves; a scale change redoes only the two average
 * prices; a full rebind also writes the fixed labels and title colours.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.lorravan.contract.base.mvvm.TextColorBinder;
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean;
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderChildBean;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.widget.NumberTextView;
import io.bilian.contract.bitafx.R;

public class DialogGridTransactionRecordBindingImpl extends DialogGridTransactionRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        // Indices 18 to 27 are found by view id. Slots 0 to 17 are the views whose tags the
        // constructor clears.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tvSymbol, 18);
        viewsWithIds.put(io.lorravan.contract.R.id.guideline3, 19);
        viewsWithIds.put(io.lorravan.contract.R.id.guideline6, 20);
        viewsWithIds.put(io.lorravan.contract.R.id.tvPosition, 21);
        viewsWithIds.put(R.id.v, 22);
        viewsWithIds.put(R.id.tvSymbolSell, 23);
        viewsWithIds.put(io.lorravan.contract.R.id.guideline33, 24);
        viewsWithIds.put(io.lorravan.contract.R.id.guideline66, 25);
        viewsWithIds.put(io.lorravan.contract.R.id.tvPositionSell, 26);
        viewsWithIds.put(io.lorravan.contract.R.id.vv, 27);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * These three views are bound here but are not fields of the base class, so only this class
     * writes them.
     */
    @NonNull
    private final NumberTextView valueAvgPriceSell;
    @NonNull
    private final NumberTextView valueSellFee;
    @NonNull
    private final View viewDivider;

    public DialogGridTransactionRecordBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        // There are 28 slots: the root at 0, then 1 to 17, then the 18 to 27 listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, includedLayouts, viewsWithIds));
    }
    private DialogGridTransactionRecordBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Go by index, not by field name. The four guidelines take 19, 24, 20 and 25 (guideline3,
        // guideline33, guideline6, guideline66) in that order. The valueBuyUnused,
        // valueSellUnused, valueBuyExtraUnused and valueSellExtraUnused fields take the views with
        // ids tvPosition, tvPositionSell, tvSymbol and tvSymbolSell.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (io.lorravan.contract.widget.NumberTextView) bindings[6]
            , (io.lorravan.contract.widget.NumberTextView) bindings[15]
            , (io.lorravan.contract.widget.NumberTextView) bindings[7]
            , (io.lorravan.contract.widget.NumberTextView) bindings[8]
            , (io.lorravan.contract.widget.NumberTextView) bindings[21]
            , (io.lorravan.contract.widget.NumberTextView) bindings[26]
            , (io.lorravan.contract.widget.NumberTextView) bindings[5]
            , (io.lorravan.contract.widget.NumberTextView) bindings[14]
            , (io.lorravan.contract.widget.NumberTextView) bindings[2]
            , (io.lorravan.contract.widget.NumberTextView) bindings[11]
            , (io.lorravan.contract.widget.NumberTextView) bindings[18]
            , (io.lorravan.contract.widget.NumberTextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[27]
            );
        // Clears the binding tags on slots 0 to 17 now that mapBindings has located them.
        this.layoutBuy.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueAvgPriceSell = (io.lorravan.contract.widget.NumberTextView) bindings[16];
        this.valueAvgPriceSell.setTag(null);
        this.valueSellFee = (io.lorravan.contract.widget.NumberTextView) bindings[17];
        this.valueSellFee.setTag(null);
        this.viewDivider = (android.view.View) bindings[9];
        this.viewDivider.setTag(null);
        this.layoutSell.setTag(null);
        this.labelAvgPriceBuy.setTag(null);
        this.labelAvgPriceSell.setTag(null);
        this.valueAvgPriceBuy.setTag(null);
        this.valueBuyFee.setTag(null);
        this.valueBuyQuantity.setTag(null);
        this.valueSellQuantity.setTag(null);
        this.labelServiceChargeBuy.setTag(null);
        this.labelServiceChargeSell.setTag(null);
        this.valueBuyTime.setTag(null);
        this.valueSellTime.setTag(null);
        this.labelTitleBuy.setTag(null);
        this.labelTitleSell.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4, so the first pass writes every view,
        // labels and colours included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than or-ed because 0x4 alone is enough. Every block
                // in executeBindings tests a mask (0x7, 0x6 or 0x4) that contains it.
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
        boolean variableSet = true;
        // Ids 3 and 1 are the ones setScale and setOrder pass to notifyPropertyChanged; any other
        // id returns false.
        if (3 == variableId) {
            setScale((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setOrder((io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScale(@Nullable java.lang.Integer Scale) {
        // The field is written before the flag so the rebind reads the new scale.
        this.mScale = Scale;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Only schedules executeBindings, so several setter calls made before it runs share one
        // pass.
        super.requestRebind();
    }
    @Override
    public void setOrder(@Nullable io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean Order) {
        this.mOrder = Order;
        synchronized(this) {
            // Bit 0x2 makes the next pass rebuild every order-dependent view in both halves.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock, so a setter that runs during this pass sets
        // its bit on the fresh 0 and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies give the pass one consistent pair even if a setter replaces a field
        // meanwhile.
        Integer scale = mScale;
        GridDetailsTransactionOrderBean order = mOrder;
        int scaleValue = 0;
        GridDetailsTransactionOrderChildBean buyOrder = null;
        GridDetailsTransactionOrderChildBean sellOrder = null;
        int buyVisibility = 0;
        int sellVisibility = 0;
        boolean sellFeeNull = false;
        boolean sellAvgCostNull = false;
        Double sellFee = null;
        Double sellAvgCost = null;
        String buyFeeText = null;
        String buyAvgCostText = null;
        String buyQuantityText = null;
        String sellQuantityText = null;
        String buyTimeText = null;
        String sellTimeText = null;

        // Any of 0x1, 0x2 or 0x4 needs the scale and child orders. A null scale unboxes to 0, and
        // a null order leaves both children null.
        if ((dirtyFlags & 0x7L) != 0) {
            scaleValue = ViewDataBinding.safeUnbox(scale);
            if (order != null) {
                buyOrder = order.getBuyOrder();
                sellOrder = order.getSellOrder();
            }

            // Only an order change or a full rebind gets here. A scale-only pass (0x1) leaves
            // quantities, times, fees and visibility as last written.
            if ((dirtyFlags & 0x6L) != 0) {
                int buyQuantity = 0;
                long buyCreateTime = 0;
                Double buyFee = null;
                // A missing buy order falls back to quantity 0, time 0 and a null fee, so the buy
                // texts still get values while its layout is hidden.
                if (buyOrder != null) {
                    buyQuantity = buyOrder.getQuantity();
                    buyCreateTime = buyOrder.getCreateTime();
                    buyFee = buyOrder.getFee();
                }
                boolean buyOrderNull = buyOrder == null;
                boolean sellOrderNull = sellOrder == null;
                if (buyOrderNull) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
                if (sellOrderNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }

                long sellCreateTime = 0;
                int sellQuantity = 0;
                if (sellOrder != null) {
                    sellCreateTime = sellOrder.getCreateTime();
                    sellFee = sellOrder.getFee();
                    sellQuantity = sellOrder.getQuantity();
                }

                // For example, buy quantity 5 gives "5", and a missing buy order gives "0".
                buyQuantityText = String.valueOf(buyQuantity);
                buyTimeText = DateUtils.formatDateTime(buyCreateTime);
                double buyFeeValue = ViewDataBinding.safeUnbox(buyFee);
                // A missing side is GONE and takes no space; with a null order both halves go.
                buyVisibility = buyOrderNull ? View.GONE : View.VISIBLE;
                sellVisibility = sellOrderNull ? View.GONE : View.VISIBLE;
                sellTimeText = DateUtils.formatDateTime(sellCreateTime);
                sellFeeNull = sellFee == null;
                sellQuantityText = String.valueOf(sellQuantity);
                // 0x80: sell fee present and has to be formatted
                if (sellFeeNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
                // The buy fee always passes 4, whatever the scale. A null buy fee unboxes to 0.0
                // and is still formatted, whereas a null sell fee shows "--".
                buyFeeText = NumberUtils.roundDown(buyFeeValue, 4);
            }

            // Average costs are read on every 0x7 pass, scale-only ones included, because their
            // text depends on scale.
            Double buyAvgCost = buyOrder != null ? buyOrder.getAvgCost() : null;
            if (sellOrder != null) {
                sellAvgCost = sellOrder.getAvgCost();
            }
            double buyAvgCostValue = ViewDataBinding.safeUnbox(buyAvgCost);
            sellAvgCostNull = sellAvgCost == null;
            // 0x20: sell average cost present and has to be formatted
            if (sellAvgCostNull) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
            // For example, with both scale and buy average cost null, roundDown(0.0, 0) is shown,
            // not "--".
            buyAvgCostText = NumberUtils.roundDown(buyAvgCostValue, scaleValue);
        }

        // 0x20 and 0x80 are set only earlier in this same pass, so each text is formatted only
        // when its value exists and its block ran; otherwise it starts null.
        String sellAvgCostText = (dirtyFlags & 0x20L) != 0
            ? NumberUtils.roundDown(ViewDataBinding.safeUnbox(sellAvgCost), scaleValue) : null;
        String sellFeeValueText = (dirtyFlags & 0x80L) != 0
            ? NumberUtils.roundDown(ViewDataBinding.safeUnbox(sellFee), 4) : null;
        // A missing sell average cost shows "--". With no 0x7 bit the text stays null, and it is
        // not written below.
        if ((dirtyFlags & 0x7L) != 0) {
            if (sellAvgCostNull) {
                sellAvgCostText = "--";
            }
        } else {
            sellAvgCostText = null;
        }
        String sellFeeText = null;
        if ((dirtyFlags & 0x6L) != 0) {
            // Inside an 0x6 pass sellFeeNull is current; outside it sellFeeText stays null and is
            // never written.
            sellFeeText = sellFeeNull ? "--" : sellFeeValueText;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.layoutBuy.setVisibility(buyVisibility);
            TextViewBindingAdapter.setText(this.valueSellFee, sellFeeText);
            // The divider follows the buy side, so it disappears together with the buy layout.
            this.viewDivider.setVisibility(buyVisibility);
            this.layoutSell.setVisibility(sellVisibility);
            TextViewBindingAdapter.setText(this.valueBuyFee, buyFeeText);
            TextViewBindingAdapter.setText(this.valueBuyQuantity, buyQuantityText);
            TextViewBindingAdapter.setText(this.valueSellQuantity, sellQuantityText);
            TextViewBindingAdapter.setText(this.valueBuyTime, buyTimeText);
            TextViewBindingAdapter.setText(this.valueSellTime, sellTimeText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both averages are rewritten on any change, since scale, order and a full rebind all
            // affect them.
            TextViewBindingAdapter.setText(this.valueAvgPriceSell, sellAvgCostText);
            TextViewBindingAdapter.setText(this.valueAvgPriceBuy, buyAvgCostText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only a full rebind writes these labels, since they depend on neither variable. Each
            // is a resource string plus the fixed suffix "(USDT)", refreshed only after
            // invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelAvgPriceBuy,
                this.labelAvgPriceBuy.getResources().getString(io.lorravan.contract.R.string.grid_average_trading_price) + "(USDT)");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelAvgPriceSell,
                this.labelAvgPriceSell.getResources().getString(io.lorravan.contract.R.string.grid_average_trading_price) + "(USDT)");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelServiceChargeBuy,
                this.labelServiceChargeBuy.getResources().getString(io.lorravan.contract.R.string.grid_service_charge) + "(USDT)");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelServiceChargeSell,
                this.labelServiceChargeSell.getResources().getString(io.lorravan.contract.R.string.grid_service_charge) + "(USDT)");
            // The buy title takes the rise colour and the sell title the fall colour, both read
            // now. A later change of colour scheme shows only after another invalidateAll.
            TextColorBinder.setTextColorById(this.labelTitleBuy, ColorStyleUtils.getRiseColor());
            TextColorBinder.setTextColorById(this.labelTitleSell, ColorStyleUtils.getFallColor());
        }
    }
    // dirty flags: 0x1 scale, 0x2 order, 0x4 full rebind; -1 until the first invalidateAll()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
