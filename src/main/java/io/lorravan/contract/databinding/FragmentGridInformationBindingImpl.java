/*
 * Binds a grid detail bean and an Integer named direction onto the views of a grid information
 * screen. It turns prices into "USDT" strings, counts into text, and the running and status fields
 * into drawables and visibility. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later copies and clears those bits under the instance lock
 * and recomputes only the groups whose inputs changed. Bit 0x1 marks direction, 0x2 marks the bean
 * and 0x4 marks a full invalidation. Higher bits, derived inside one pass, choose between a
 * formatted value and "--".
 */
package io.lorravan.contract.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.lorravan.contract.common.bean.GridDetailsBean;
import io.lorravan.contract.common.bean.SettleAndFeeVO;
import io.lorravan.contract.common.utlis.NumberUtils;

/**
 * The superclass FragmentGridInformationBinding holds the view fields and the mDirection and
 * mGridDetails values. This class fills those fields from the mapped views and supplies the rebind
 * logic on top of them.
 */
public class FragmentGridInformationBindingImpl extends FragmentGridInformationBinding  {

    /**
     * The layout includes no other binding layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps plain layout ids to their slots in the bindings array. Slots 13 to 37 belong to views
     * with no binding expressions; they are looked up only so the superclass can expose them as
     * fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(io.lorravan.contract.R.id.tvPriceRange, 13);
        sViewsWithIds.put(io.lorravan.contract.R.id.line1, 14);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvGridCount, 15);
        sViewsWithIds.put(io.lorravan.contract.R.id.line2, 16);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvGridType, 17);
        sViewsWithIds.put(io.lorravan.contract.R.id.line3, 18);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvGridDirection, 19);
        sViewsWithIds.put(io.lorravan.contract.R.id.line4, 20);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvSingleGridNumber, 21);
        sViewsWithIds.put(io.lorravan.contract.R.id.line5, 22);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvExpectedSingleGridProfitRate, 23);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvExpectedSingleGridProfitRateValue, 24);
        sViewsWithIds.put(io.lorravan.contract.R.id.line6, 25);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvPriceAtPolicyOpening, 26);
        sViewsWithIds.put(io.lorravan.contract.R.id.line12, 27);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvPriceAtPolicyClose, 28);
        sViewsWithIds.put(io.lorravan.contract.R.id.line7, 29);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvTpPrice, 30);
        sViewsWithIds.put(io.lorravan.contract.R.id.line8, 31);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvSlPrice, 32);
        sViewsWithIds.put(io.lorravan.contract.R.id.line9, 33);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvOrderTransactionsNumber, 34);
        sViewsWithIds.put(io.lorravan.contract.R.id.line10, 35);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvArbitrageTimes, 36);
        sViewsWithIds.put(io.lorravan.contract.R.id.line11, 37);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.Group detailGroup;

    /**
     * mapBindings walks the view tree under root and fills 38 slots. Slots 0 to 12 hold the views
     * marked by binding expressions in the layout, and slots 13 to 37 come from sViewsWithIds.
     */
    public FragmentGridInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * The casts pass slots in the exact order of the superclass constructor's parameters, so
     * adding or moving a view means editing both lists together. A wrong index throws
     * ClassCastException or wires a view to the wrong field.
     */
    private FragmentGridInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[33]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[36]
            , (io.lorravan.contract.widget.NumberTextView) bindings[12]
            , (android.widget.TextView) bindings[23]
            , (io.lorravan.contract.widget.NumberTextView) bindings[24]
            , (android.widget.TextView) bindings[15]
            , (io.lorravan.contract.widget.NumberTextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (io.lorravan.contract.widget.NumberTextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (io.lorravan.contract.widget.NumberTextView) bindings[3]
            , (android.widget.TextView) bindings[34]
            , (io.lorravan.contract.widget.NumberTextView) bindings[11]
            , (android.widget.TextView) bindings[28]
            , (io.lorravan.contract.widget.NumberTextView) bindings[7]
            , (android.widget.TextView) bindings[26]
            , (io.lorravan.contract.widget.NumberTextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (io.lorravan.contract.widget.NumberTextView) bindings[1]
            , (android.widget.TextView) bindings[21]
            , (io.lorravan.contract.widget.NumberTextView) bindings[5]
            , (android.widget.TextView) bindings[32]
            , (io.lorravan.contract.widget.NumberTextView) bindings[10]
            , (android.widget.TextView) bindings[30]
            , (io.lorravan.contract.widget.NumberTextView) bindings[9]
            );
        // Slot 0 is the root and slot 8 is the group whose visibility executeBindings sets.
        // Neither is passed to the superclass, so only this class can reach them.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers that the layout placed on these views for
        // mapBindings to find. The same applies to each setTag(null) call that follows.
        this.rootLayout.setTag(null);
        this.detailGroup = (androidx.constraintlayout.widget.Group) bindings[8];
        this.detailGroup.setTag(null);
        this.numberTextView.setTag(null);
        this.numberTextView13.setTag(null);
        this.numberTextView15.setTag(null);
        this.numberTextView17.setTag(null);
        this.numberTextView19.setTag(null);
        this.numberTextView23.setTag(null);
        this.numberTextView21.setTag(null);
        this.numberTextView25.setTag(null);
        this.numberTextView27.setTag(null);
        this.numberTextView4.setTag(null);
        this.numberTextView6.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll must come last so the
        // first pass runs with every view already assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags. 0x4 alone passes both the 0x7 and the 0x6 tests in
     * executeBindings, so every bound view is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setter or invalidateAll call until executeBindings takes the flags. It
     * uses the same lock as those methods.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 3 and 1 are the ones that setDirection and setGridDetails announce through
     * notifyPropertyChanged. Any other id returns false so the caller learns that this layout has
     * no such variable. A value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setDirection((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setGridDetails((io.lorravan.contract.common.bean.GridDetailsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored outside the lock, which guards only mDirtyFlags. Bit 0x1 passes the 0x7
     * test but not the 0x6 test, so only the price texts are recomputed.
     */
    @Override
    public void setDirection(@Nullable java.lang.Integer Direction) {
        this.mDirection = Direction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x2 passes both the 0x7 and the 0x6 tests, so replacing the bean refreshes every bound
     * view. Passing null turns the nullable prices into "--" and the counts into "0".
     */
    @Override
    public void setGridDetails(@Nullable io.lorravan.contract.common.bean.GridDetailsBean GridDetails) {
        this.mGridDetails = GridDetails;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Returning false means no field change ever triggers a rebind. Changes made inside an
     * existing bean appear only after setGridDetails is called again or after invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on the rebind that the setters request. It copies and zeroes mDirtyFlags inside the
     * lock, so a setter called during this pass sets fresh bits for another pass. It then reads
     * mDirection and mGridDetails once and works only on those locals.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer direction = mDirection;
        GridDetailsBean gridDetails = mGridDetails;
        // Every derived value starts at null, zero or false. When the bean is null the getters are
        // skipped, and the later steps see these defaults.
        int directionUnboxed = 0;
        java.lang.Double gridDetailsStopLoss = null;
        java.lang.Double gridDetailsStopProfit = null;
        java.lang.Double gridDetailsLastPrice = null;
        java.lang.Double gridDetailsLiquidationPrice = null;
        SettleAndFeeVO gridDetailsSettleAndFeeVO = null;
        double gridDetailsHighestPrice = 0.0;
        double gridDetailsLowestPrice = 0.0;
        boolean gridDetailsStopLossNull = false;
        boolean gridDetailsStopProfitNull = false;
        boolean gridDetailsLastPriceNull = false;
        boolean gridDetailsLiquidationPriceNull = false;
        java.lang.String priceRangeText = null;
        java.lang.String gridDetailsPropertyName = null;
        java.lang.String gridDetailsDirectionName = null;
        int gridDetailsQuantityPer = 0;
        int gridDetailsOrderNum = 0;
        int gridDetailsGridNum = 0;
        int gridDetailsArbitrageNum = 0;
        int gridDetailsGridStatus = 0;
        boolean gridDetailsRunning = false;
        boolean gridStopped = false;
        java.lang.String quantityPerText = null;
        java.lang.String orderNumText = null;
        java.lang.String gridNumText = null;
        java.lang.String arbitrageNumText = null;
        java.lang.String singleGridNumberText = null;
        Drawable stopProfitDrawable = null;
        Drawable stopLossDrawable = null;
        int groupVisibility = 0;

        // Bits 0x1, 0x2 or 0x4 all lead here, because the price formatting depends on both the
        // bean and direction.
        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null direction into 0. The result is passed as the second
                // argument of every NumberUtils.format call in this method.
                directionUnboxed = ViewDataBinding.safeUnbox(direction);

                if (gridDetails != null) {
                    gridDetailsStopLoss = gridDetails.getStopLoss();
                    gridDetailsHighestPrice = gridDetails.getHighestPrice();
                    gridDetailsLowestPrice = gridDetails.getLowestPrice();
                    gridDetailsStopProfit = gridDetails.getStopProfit();
                    gridDetailsSettleAndFeeVO = gridDetails.getSettleAndFeeVO();
                    gridDetailsLastPrice = gridDetails.getLastPrice();
                }

                // Each nullable price gets a pair of derived bits, one for null and one for
                // present. The format steps after the batch test only the present bit, so they run
                // just for values that exist.
                gridDetailsStopLossNull = ((gridDetailsStopLoss) == (null));
                // The range puts the lowest price first. If format turns 1.5 and 2.5 into "1.5"
                // and "2.5", the text becomes "1.5-2.5 USDT". A null bean leaves both prices at
                // 0.0, so the range shows two formatted zeros instead of "--".
                java.lang.String highestPriceText = NumberUtils.format(gridDetailsHighestPrice, directionUnboxed);
                java.lang.String lowestPriceText = NumberUtils.format(gridDetailsLowestPrice, directionUnboxed);
                gridDetailsStopProfitNull = ((gridDetailsStopProfit) == (null));
                gridDetailsLastPriceNull = ((gridDetailsLastPrice) == (null));
            if((dirtyFlags & 0x7L) != 0) {
                if(gridDetailsStopLossNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(gridDetailsStopProfitNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(gridDetailsLastPriceNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read gridDetails.settleAndFeeVO.liquidationPrice
                if (gridDetailsSettleAndFeeVO != null) {
                    // A null settleAndFeeVO leaves the liquidation price null, and the view then
                    // shows "--".
                    gridDetailsLiquidationPrice = gridDetailsSettleAndFeeVO.getLiquidationPrice();
                }

                gridDetailsLiquidationPriceNull = ((gridDetailsLiquidationPrice) == (null));
            if((dirtyFlags & 0x7L) != 0) {
                if(gridDetailsLiquidationPriceNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // "lowest-highest USDT"
                priceRangeText = lowestPriceText + "-" + highestPriceText + " USDT";

            // This block is nested inside the 0x7 block but limited to 0x6. A change to direction
            // alone (flags 0x1) skips it and leaves counts, names, drawables and visibility as
            // they were, since none of them depends on direction.
            if ((dirtyFlags & 0x6L) != 0) {

                if (gridDetails != null) {
                    gridDetailsPropertyName = gridDetails.getPropertyName();
                    gridDetailsQuantityPer = gridDetails.getQuantityPer();
                    gridDetailsOrderNum = gridDetails.getOrderNum();
                    gridDetailsGridNum = gridDetails.getGridNum();
                    gridDetailsRunning = gridDetails.isRunning();
                    gridDetailsGridStatus = gridDetails.getGridStatus();
                    gridDetailsArbitrageNum = gridDetails.getArbitrageNum();
                    gridDetailsDirectionName = gridDetails.getDirectionName();
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(gridDetailsRunning) {
                            dirtyFlags |= 0x10L | 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8L | 0x8000L;
                    }
                }

                // With a null bean these counts stay 0, so their views show "0" rather than "--".
                quantityPerText = String.valueOf(gridDetailsQuantityPer);
                orderNumText = String.valueOf(gridDetailsOrderNum);
                gridNumText = String.valueOf(gridDetailsGridNum);
                // the edit icon is only shown while the grid is running
                stopProfitDrawable = gridDetailsRunning
                        ? ViewDataBinding.getDrawableFromResource(numberTextView6, io.lorravan.contract.R.drawable.ic_position_edit)
                        : null;
                stopLossDrawable = gridDetailsRunning
                        ? ViewDataBinding.getDrawableFromResource(numberTextView4, io.lorravan.contract.R.drawable.ic_position_edit)
                        : null;
                // gridStopped is true only when the status equals exactly -4. The 0x400 and 0x200
                // bits below record the two outcomes.
                gridStopped = gridDetailsGridStatus == -4;
                arbitrageNumText = String.valueOf(gridDetailsArbitrageNum);
                if((dirtyFlags & 0x6L) != 0) {
                    if(gridStopped) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // The unit string is read from the resources of numberTextView27, so it follows that
                // view's locale; quantity 5 becomes "5" followed by the sheet string.
                singleGridNumberText = quantityPerText + numberTextView27.getResources().getString(io.lorravan.contract.R.string.sheet);
                // detailGroup is shown only in the -4 case. Any other status hides it with GONE,
                // including the default 0 that a null bean leaves.
                groupVisibility = gridStopped ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        java.lang.String lastPriceText = null;
        // Formats only when the present bit was set above. For example, if format returns
        // "65000.5", the text becomes "65000.5 USDT".
        if ((dirtyFlags & 0x800L) != 0) {
            lastPriceText = NumberUtils.format(ViewDataBinding.safeUnbox(gridDetailsLastPrice), directionUnboxed) + " USDT";
        }
        java.lang.String liquidationPriceText = null;
        if ((dirtyFlags & 0x80L) != 0) {
            liquidationPriceText = NumberUtils.format(ViewDataBinding.safeUnbox(gridDetailsLiquidationPrice), directionUnboxed) + " USDT";
        }
        java.lang.String stopProfitText = null;
        if ((dirtyFlags & 0x2000L) != 0) {
            stopProfitText = NumberUtils.format(ViewDataBinding.safeUnbox(gridDetailsStopProfit), directionUnboxed) + " USDT";
        }
        java.lang.String stopLossText = null;
        if ((dirtyFlags & 0x20L) != 0) {
            stopLossText = NumberUtils.format(ViewDataBinding.safeUnbox(gridDetailsStopLoss), directionUnboxed) + " USDT";
        }

        // When a price is null its text variable also stays null, but the "--" branch is taken
        // instead. A view therefore never receives null from this block.
        java.lang.String liquidationPriceDisplay = null;
        java.lang.String stopLossDisplay = null;
        java.lang.String lastPriceDisplay = null;
        java.lang.String stopProfitDisplay = null;
        if ((dirtyFlags & 0x7L) != 0) {
            liquidationPriceDisplay = gridDetailsLiquidationPriceNull ? "--" : liquidationPriceText;
            stopLossDisplay = gridDetailsStopLossNull ? "--" : stopLossText;
            lastPriceDisplay = gridDetailsLastPriceNull ? "--" : lastPriceText;
            stopProfitDisplay = gridDetailsStopProfitNull ? "--" : stopProfitText;
        }

        // Runs for bean changes and full invalidation. numberTextView4 and numberTextView6 get
        // their drawables here and their stop-loss and stop-profit texts in the next block.
        if ((dirtyFlags & 0x6L) != 0) {
            this.detailGroup.setVisibility(groupVisibility);
            TextViewBindingAdapter.setText(this.numberTextView, arbitrageNumText);
            TextViewBindingAdapter.setText(this.numberTextView13, gridNumText);
            TextViewBindingAdapter.setText(this.numberTextView15, gridDetailsDirectionName);
            TextViewBindingAdapter.setText(this.numberTextView17, gridDetailsPropertyName);
            TextViewBindingAdapter.setText(this.numberTextView19, orderNumText);
            TextViewBindingAdapter.setText(this.numberTextView27, singleGridNumberText);
            TextViewBindingAdapter.setDrawableRight(this.numberTextView4, stopLossDrawable);
            TextViewBindingAdapter.setDrawableRight(this.numberTextView6, stopProfitDrawable);
        }

        // Runs for every change, because these texts depend on direction as well as on the bean.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.numberTextView23, liquidationPriceDisplay);
            TextViewBindingAdapter.setText(this.numberTextView21, lastPriceDisplay);
            TextViewBindingAdapter.setText(this.numberTextView25, priceRangeText);
            TextViewBindingAdapter.setText(this.numberTextView4, stopLossDisplay);
            TextViewBindingAdapter.setText(this.numberTextView6, stopProfitDisplay);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
