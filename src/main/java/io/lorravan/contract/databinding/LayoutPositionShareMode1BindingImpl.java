/*
 * Binds a PositionItem and the open and profit flags to a position share layout: the item's status
 * picks the price label, profit picks colors, title, trend arrow and trend background, and open
 * together with profit picks the ivBackground drawable. Each setter ORs its own bit into
 * mDirtyFlags (open 0x1, shareData 0x2, profit 0x4, with 0x8 for a full refresh), notifies its
 * property id and requests a rebind. executeBindings takes and clears those bits, adds higher bits
 * for the branches it chooses, then writes only the views whose input bits are set.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;

public class LayoutPositionShareMode1BindingImpl extends LayoutPositionShareMode1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go into slots 7 to 14; slots 0 to 6 are the root and the bound views,
        // whose tags the constructor clears after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.tv_text_slogan, 8);
        sViewsWithIds.put(R.id.space, 9);
        sViewsWithIds.put(R.id.viewQrcode, 10);
        sViewsWithIds.put(R.id.tv_app_name, 11);
        sViewsWithIds.put(R.id.viewContractName, 12);
        sViewsWithIds.put(R.id.viewClosePrice, 13);
        sViewsWithIds.put(R.id.viewOpenPrice, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutPositionShareMode1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy into an array of 15 views, slots 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutPositionShareMode1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the base constructor's parameters; for example slot 1 is
        // ivBackground, slot 2 tvProfitTitle, slot 3 tvTrend and slot 6 tvPriceLabel.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Space) bindings[9]
            , (io.lorravan.contract.widget.NumberTextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (io.lorravan.contract.widget.NumberTextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (io.lorravan.contract.widget.NumberTextView) bindings[12]
            , (io.lorravan.contract.widget.NumberTextView) bindings[14]
            , (io.lorravan.contract.widget.NumberTextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (io.lorravan.contract.widget.NumberTextView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (io.lorravan.contract.widget.NumberTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBackground.setTag(null);
        this.tvPriceLabel.setTag(null);
        this.viewProfitRate.setTag(null);
        this.tvTrend.setTag(null);
        this.viewProfitValue.setTag(null);
        this.tvProfitTitle.setTag(null);
        setRootTag(root);
        // Starts with the full refresh bit so the first pass sets every bound view, using false
        // flags and a null shareData when nothing has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes the 0xd, 0xa and 0xc masks, so a full refresh redraws the
                // background, the price label and the profit styling.
                mDirtyFlags = 0x8L;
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
        // Ids 10, 7 and 9 match the ids that setOpen, setShareData and setProfit pass to
        // notifyPropertyChanged; a null value for ids 10 or 9 throws when unboxed to boolean.
        if (10 == variableId) {
            setOpen((boolean) variable);
        }
        else if (7 == variableId) {
            setShareData((io.lorravan.contract.share.PositionItem) variable);
        }
        else if (9 == variableId) {
            setProfit((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareData(@Nullable io.lorravan.contract.share.PositionItem ShareData) {
        this.mShareData = ShareData;
        synchronized(this) {
            // OR keeps other pending bits, such as a full refresh, so they still run in the next
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setOpen(boolean Open) {
        this.mOpen = Open;
        synchronized(this) {
            // Bit 0x1 feeds only the background choice, through the 0xd mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setProfit(boolean Profit) {
        this.mProfit = Profit;
        synchronized(this) {
            // Bit 0x4 feeds both the profit styling (mask 0xc) and the background choice (mask
            // 0xd).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter call made during the pass
        // sets bits for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvPriceLabelAndroidStringShareClosePriceTvPriceLabelAndroidStringShareCurrentPrice = null;
        int viewProfitRateProfitColor = 0;
        android.graphics.drawable.Drawable tvTrendProfitABgShareArrowUpTvTrendDrawableShareArrowDown = null;
        android.graphics.drawable.Drawable tvTrendProfitBgBBgShareGreenLoss = null;
        java.lang.String tvProfitTitleAndroidStringShareProfitTitleTvProfitTitleAndroidStringShareLossTitle = null;
        android.graphics.drawable.Drawable ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLossBgBBgSharePositionRedProfitBgBBgShareGreenLoss = null;
        android.graphics.drawable.Drawable ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLoss = null;
        java.lang.String shareDataStatus = null;
        boolean shareDataStatusEqualsIgnoreCaseopen = false;

        // Reads the three variables once so the whole pass works from one consistent set of
        // values.
        boolean open = mOpen;
        io.lorravan.contract.share.PositionItem shareData = mShareData;
        boolean profit = mProfit;
        android.graphics.drawable.Drawable ivBackgroundProfitABgBBgSharePositionProfitBgBBgSharePositionLoss = null;

        // Mask 0xd means open, profit or a full refresh changed, the inputs of the background;
        // open adds branch bit 0x800 and closed adds 0x400, and those bits later decide which
        // background drawable is loaded.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (open) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Mask 0xa means shareData or a full refresh changed. A null shareData or null status
        // leaves the match false, so the label shows the close price string; a status of "open" in
        // any letter case selects the current price string.
        if ((dirtyFlags & 0xaL) != 0) {

            if (shareData != null) {
                // read shareData.status
                shareDataStatus = shareData.getStatus();
            }
            if (shareDataStatus != null) {
                // read shareData.status.equalsIgnoreCase("open")
                shareDataStatusEqualsIgnoreCaseopen = shareDataStatus.equalsIgnoreCase("open");
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (shareDataStatusEqualsIgnoreCaseopen) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read shareData.status.equalsIgnoreCase("open") ? @string/share_current_price : @string/share_close_price
            tvPriceLabelAndroidStringShareClosePriceTvPriceLabelAndroidStringShareCurrentPrice = shareDataStatusEqualsIgnoreCaseopen ? tvPriceLabel.getResources().getString(R.string.share_current_price) : tvPriceLabel.getResources().getString(R.string.share_close_price);
        }
        // Mask 0xc means profit or a full refresh changed. Example: profit true picks the rise
        // color and order background from ColorStyleUtils, the profit title and the up arrow;
        // false picks the fall color, market item background, loss title and down arrow.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0x400L) != 0) {
                    if (profit) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                    if (profit) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                    if (profit) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
            }

            // color and background resources for the profit or loss style
            int profitColorRes = profit ? io.lorravan.contract.util.ColorStyleUtils.getRiseColor() : io.lorravan.contract.util.ColorStyleUtils.getFallColor();
            int profitBackgroundRes = profit ? io.lorravan.contract.util.ColorStyleUtils.getOrderBackground() : io.lorravan.contract.util.ColorStyleUtils.getMarketItemBg();
            // read profit ? @string/share_profit_title : @string/share_loss_title
            tvProfitTitleAndroidStringShareProfitTitleTvProfitTitleAndroidStringShareLossTitle = tvProfitTitle.getResources().getString(profit ? R.string.share_profit_title : R.string.share_loss_title);
            // read profit ? @drawable/ic_share_arrow_up : @drawable/ic_share_arrow_down
            tvTrendProfitABgShareArrowUpTvTrendDrawableShareArrowDown = profit ? getDrawableFromResource(tvTrend, R.drawable.ic_share_arrow_up) : getDrawableFromResource(tvTrend, R.drawable.ic_share_arrow_down);
            // ColorStyleUtils supplies resource ids, which are resolved here through the root
            // view's context into a color value and a drawable.
            viewProfitRateProfitColor = getRoot().getContext().getColor(profitColorRes);
            tvTrendProfitBgBBgShareGreenLoss = getRoot().getContext().getDrawable(profitBackgroundRes);
        }
        // 0xc00 can be set only by the 0xd branch above, so the background drawable is loaded only
        // when open, profit or a full refresh changed.
        if ((dirtyFlags & 0xc00L) != 0) {
            if ((dirtyFlags & 0x400L) != 0) {
                    if (profit) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                    if (profit) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                    if (profit) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
            }

            // Closed card (0x400): profit picks bg_share_position_profit, otherwise
            // bg_share_position_loss.
            if ((dirtyFlags & 0x400L) != 0) {
                    // read profit ? @drawable/bg_share_position_profit : @drawable/bg_share_position_loss
                    ivBackgroundProfitABgBBgSharePositionProfitBgBBgSharePositionLoss = getDrawableFromResource(this.ivBackground, profit ? R.drawable.bg_share_position_profit : R.drawable.bg_share_position_loss);
            }
            // Open card (0x800): profit picks bg_share_position_red_profit, otherwise
            // bg_share_position_green_loss.
            if ((dirtyFlags & 0x800L) != 0) {

                    if (profit) {
                        // read @drawable/bg_share_position_red_profit
                        ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLossBgBBgSharePositionRedProfitBgBBgShareGreenLoss = getDrawableFromResource(this.ivBackground, R.drawable.bg_share_position_red_profit);
                    }
                    else {
                        // read @drawable/bg_share_position_green_loss
                        ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLossBgBBgSharePositionRedProfitBgBBgShareGreenLoss = getDrawableFromResource(this.ivBackground, R.drawable.bg_share_position_green_loss);
                    }
            }
        }

                // Example: open true with profit false sets 0x800, so ivBackground gets the green
                // loss drawable; open false with profit true sets 0x400 and it gets the position
                // profit drawable.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (open) {
                            ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLoss = ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLossBgBBgSharePositionRedProfitBgBBgShareGreenLoss;
                        }
                        else {
                            ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLoss = ivBackgroundProfitABgBBgSharePositionProfitBgBBgSharePositionLoss;
                        }
                }
            // Only the drawable for the current open state was loaded this pass, and the chosen
            // one is applied here.
            if ((dirtyFlags & 0xdL) != 0) {

                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivBackground, ivBackgroundOpenBgBBgSharePositionProfitBgBBgSharePositionLoss);
            }
            // The price label changes only when shareData changed or on a full refresh.
            if ((dirtyFlags & 0xaL) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPriceLabel, tvPriceLabelAndroidStringShareClosePriceTvPriceLabelAndroidStringShareCurrentPrice);
            }
            // viewProfitRate and viewProfitValue share one color; tvTrend gets the profit or loss
            // background and the arrow as its right drawable.
            if ((dirtyFlags & 0xcL) != 0) {

                this.viewProfitRate.setTextColor(viewProfitRateProfitColor);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvTrend, tvTrendProfitBgBBgShareGreenLoss);
                androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.tvTrend, tvTrendProfitABgShareArrowUpTvTrendDrawableShareArrowDown);
                this.viewProfitValue.setTextColor(viewProfitRateProfitColor);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfitTitle, tvProfitTitleAndroidStringShareProfitTitleTvProfitTitleAndroidStringShareLossTitle);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): open
        flag 1 (0x2L): shareData
        flag 2 (0x4L): profit
        flag 3 (0x8L): null
    flag mapping end*/
}
