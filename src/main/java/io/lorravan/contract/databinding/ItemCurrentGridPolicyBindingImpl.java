/*
 * Fills a layout of labels, groups and icons from a GridDetailsBean and an Integer index. Each
 * setter stores its value, sets a dirty bit and asks for a rebind, and executeBindings later reads
 * both values under those bits and writes texts, colors and visibilities into the views. Bit 0x1
 * stands for the index, 0x2 for the details and 0x4 for a full refresh from invalidateAll, while
 * higher bits record which branch each condition took within one pass. The details drive every
 * visibility and most texts; the index only changes how the stop-loss and take-profit prices are
 * formatted. The static id table and the constructor together decide which view lands in which
 * slot of the bindings array.
 */
package io.lorravan.contract.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.lorravan.contract.common.bean.GridDetailsBean;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.util.calc.GridCalculator;

public class ItemCurrentGridPolicyBindingImpl extends ItemCurrentGridPolicyBinding {

    /**
     * There are no included layouts, so mapBindings gets null here and finds every view either by
     * its binding tag or through the id table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each key is a view id with no binding expression; the value is that view's slot in the
        // bindings array. The slots run from 21 to 62, so the array needs 63 entries.
        sViewsWithIds.put(io.lorravan.contract.R.id.llSymbol, 21);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvSymbol, 22);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvFollow, 23);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tv_profit, 24);
        sViewsWithIds.put(io.lorravan.contract.R.id.tv_profit_text, 25);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tv_profit_rate, 26);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.v, 27);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvGridSection, 28);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvGridSectionValue, 29);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvProfitTime, 30);
        sViewsWithIds.put(io.lorravan.contract.R.id.v2, 31);
        sViewsWithIds.put(io.lorravan.contract.R.id.guideline1, 32);
        sViewsWithIds.put(io.lorravan.contract.R.id.guideline2, 33);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvMargin, 34);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvPosition, 35);
        sViewsWithIds.put(io.bilian.contract.bitafx.R.id.tvPositionValue, 36);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvProfitTotal, 37);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvProfitTotalValue, 38);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvUnrealizedt, 39);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvUnrealizedtValue, 40);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvProfitRate1, 41);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvProfitRate1Value, 42);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvGridNumbers, 43);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvPolicyDetail, 44);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvStop, 45);
        sViewsWithIds.put(io.lorravan.contract.R.id.contractNameView, 46);
        sViewsWithIds.put(io.lorravan.contract.R.id.priceRangeView, 47);
        sViewsWithIds.put(io.lorravan.contract.R.id.gridProfitView, 48);
        sViewsWithIds.put(io.lorravan.contract.R.id.gridYieldView, 49);
        sViewsWithIds.put(io.lorravan.contract.R.id.holdLabelView, 50);
        sViewsWithIds.put(io.lorravan.contract.R.id.holdValueView, 51);
        sViewsWithIds.put(io.lorravan.contract.R.id.unrealizedLabelView, 52);
        sViewsWithIds.put(io.lorravan.contract.R.id.unrealizedValueView, 53);
        sViewsWithIds.put(io.lorravan.contract.R.id.totalProfitLabelView, 54);
        sViewsWithIds.put(io.lorravan.contract.R.id.totalProfitView, 55);
        sViewsWithIds.put(io.lorravan.contract.R.id.profitRateLabelView, 56);
        sViewsWithIds.put(io.lorravan.contract.R.id.profitRateView, 57);
        sViewsWithIds.put(io.lorravan.contract.R.id.ivStopProfitEdit, 58);
        sViewsWithIds.put(io.lorravan.contract.R.id.ivStopLossEdit, 59);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvShare, 60);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvStopPolicy, 61);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvDetails, 62);
    }
    // bit set of pending rebinds; -1 marks everything dirty
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView10;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView11;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView12;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView4;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView6;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView9;

    /**
     * Public entry used when the layout is inflated or bound: mapBindings walks the view tree
     * under root once and puts each view into its slot, and the private constructor then hands
     * those slots to the superclass fields.
     */
    public ItemCurrentGridPolicyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 63 must match the size of the slot range above; a smaller count would drop the views
        // in the highest slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 20 are views found by their binding tags and slots 21 to 62 are views found
     * through the id table. The order of the casts must follow the superclass constructor's
     * parameter order, because each cast decides which field a slot fills; a wrong index binds the
     * wrong view or throws ClassCastException.
     */
    private ItemCurrentGridPolicyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. No observable is registered, which is why
        // onFieldChange can simply return false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[32]
            , (androidx.constraintlayout.widget.Guideline) bindings[33]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[34]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[25]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[30]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (io.lorravan.contract.widget.ShowTipTextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[31]
            );
        // Clearing the binding tags that mapBindings used to find these views leaves the tags
        // empty once the views have been resolved into fields.
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        this.layoutLeft.setTag(null);
        // The root layout and the six groups are held only here, because the binding only ever
        // changes their visibility and never exposes them.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.constraintlayout.widget.Group) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.constraintlayout.widget.Group) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (androidx.constraintlayout.widget.Group) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.Group) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.Group) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.Group) bindings[9];
        this.mboundView9.setTag(null);
        this.firstDetailLabel.setTag(null);
        this.amountText.setTag(null);
        this.rateText.setTag(null);
        this.unitText.setTag(null);
        this.minText.setTag(null);
        this.seventhDetailLabel.setTag(null);
        this.tenthDetailLabel.setTag(null);
        this.eleventhDetailLabel.setTag(null);
        this.fourthDetailLabel.setTag(null);
        this.fifthDetailLabel.setTag(null);
        this.sixthDetailLabel.setTag(null);
        // Links this binding to the root view so that later lookups of the binding from that view
        // return this object.
        setRootTag(root);
        // Sets bit 0x4 so that the first executeBindings writes every view, including the constant
        // labels that are written on no other pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x4 instead of or-ing it in is enough, because 0x4 falls inside every mask
        // that executeBindings tests (0x7, 0x6 and 0x4), so any bits pending before the call would
        // add nothing.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use, so it reports true from the moment
        // any setter or invalidateAll has marked work until executeBindings takes the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 3 goes to the index and id 1 goes to the details. Any other id returns false so
     * the caller knows this layout has no such variable, and a value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setGridIndex((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setGridDetails((io.lorravan.contract.common.bean.GridDetailsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGridIndex(@Nullable java.lang.Integer Index) {
        // A null index is allowed; at bind time safeUnbox turns it into 0. The field is written
        // before the bit is set, so a pass that consumes the bit always sees the new value.
        this.gridIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // requestRebind schedules a pass instead of binding at once, so several setters called in
        // a row share one executeBindings.
        super.requestRebind();
    }
    @Override
    public void setCoinPricePrecision(@Nullable java.lang.Integer CoinPricePrecision) {
        // the coin's price precision is the index the stop prices are formatted with
        setGridIndex(CoinPricePrecision);
    }
    @Override
    public void setGridDetails(@Nullable io.lorravan.contract.common.bean.GridDetailsBean GridDetails) {
        // Null details reset every derived value to its default. For example, running becomes
        // false, so the icons and the left layout are GONE, groups 10 and 12 are VISIBLE, and both
        // stop prices show "--".
        this.gridDetails = GridDetails;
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
        // Taking the bits and zeroing them inside one lock means a setter that runs during this
        // pass sets fresh bits for the next pass rather than having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the variables into locals so that the whole pass works from one consistent pair
        // of values, even if a setter replaces a field midway.
        java.lang.Integer index = gridIndex;
        GridDetailsBean gridDetails = this.gridDetails;
        boolean gridDetailsClosed;
        boolean gridDetailsPending;
        java.lang.String gridDetailsLeverageX;
        int pendingVisibility;
        int gridNameColor;
        int runningVisibleOrInvisible;
        boolean notClosed;
        java.lang.String initMarginText;
        java.lang.Double gridDetailsStopLoss;
        java.lang.Double gridDetailsStopProfit;
        boolean stopLossNull;
        boolean stopProfitNull;
        java.lang.String gridNumText;
        int gridDetailsDirectionId;
        java.lang.String arbitrageNumText;
        java.lang.String gridDetailsDirectionName;
        java.lang.String gridNameText;
        int runningVisibility;
        int notRunningVisibility;

        if ((dirtyFlags & 0x7L) != 0) {
            // Fields from the details are read only when bit 0x2 or 0x4 is set. A pass caused only
            // by an index change skips them and leaves the views that depend on them untouched.
            long detailsFlags = dirtyFlags & 0x6L;
            if (detailsFlags != 0) {
                int gridNum;
                boolean running;
                int arbitrageNum;
                java.lang.String gridName;
                java.lang.Double initMargin;
                int leverage;
                if (gridDetails != null) {
                    leverage = gridDetails.getLeverage();
                    gridDetailsPending = gridDetails.isPending();
                    gridNum = gridDetails.getGridNum();
                    running = gridDetails.isRunning();
                    gridDetailsDirectionId = gridDetails.getDirectionId();
                    arbitrageNum = gridDetails.getArbitrageNum();
                    gridDetailsDirectionName = gridDetails.getDirectionName();
                    gridName = gridDetails.getGridName();
                    initMargin = gridDetails.getInitMargin();
                    gridDetailsClosed = gridDetails.isClosed();
                }
                else {
                    gridDetailsDirectionName = null;
                    gridName = null;
                    initMargin = null;
                    leverage = 0;
                    gridDetailsPending = false;
                    gridNum = 0;
                    running = false;
                    gridDetailsDirectionId = 0;
                    arbitrageNum = 0;
                    gridDetailsClosed = false;
                }
                // These high bits only record which branch was taken: 0x40 and 0x1000000 for
                // pending, 0x20 and 0x800000 otherwise. They live in the local copy, so
                // mDirtyFlags never sees them.
                if (detailsFlags != 0) {
                    if (gridDetailsPending) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (running) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000L;
                    }
                }
                // For example, leverage 20 gives "20X", and null details give "0X".
                gridDetailsLeverageX = leverage + "X";
                // A pending grid hides seventhDetailLabel with GONE; any other state shows it.
                pendingVisibility = gridDetailsPending ? android.view.View.GONE : android.view.View.VISIBLE;
                gridNumText = String.valueOf(gridNum);
                runningVisibility = running ? android.view.View.VISIBLE : android.view.View.GONE;
                // The name color is one of two color resources, picked by the running state and
                // looked up through fourthDetailLabel, which is also the view the color is applied
                // to.
                gridNameColor = getColorFromResource(this.fourthDetailLabel, running ? io.lorravan.contract.R.color.D0A858 : io.lorravan.contract.R.color.daynightFF111111);
                // Groups 9 and 11 turn INVISIBLE when not running, so they keep their space in the
                // layout. Groups 10 and 12 and the icons use GONE and collapse instead.
                runningVisibleOrInvisible = running ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                notRunningVisibility = running ? android.view.View.GONE : android.view.View.VISIBLE;
                arbitrageNumText = String.valueOf(arbitrageNum);
                gridNameText = String.valueOf(gridName);
                // safeUnbox turns a null margin into 0.0. The value is then passed to
                // NumberUtils.formatDecimal with 2 as its second argument.
                double initMarginValue = ViewDataBinding.safeUnbox(initMargin);
                notClosed = !gridDetailsClosed;
                // Bit 0x100000 marks a grid that is not closed; the open-group check further down
                // reads it.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (notClosed) {
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                initMarginText = NumberUtils.formatDecimal(initMarginValue, 2);
            }
            else {
                initMarginText = null;
                gridDetailsLeverageX = null;
                gridNumText = null;
                arbitrageNumText = null;
                gridDetailsDirectionName = null;
                gridNameText = null;
                gridNameColor = 0;
                runningVisibleOrInvisible = 0;
                pendingVisibility = 0;
                gridDetailsPending = false;
                notRunningVisibility = 0;
                gridDetailsDirectionId = 0;
                notClosed = false;
                gridDetailsClosed = false;
                runningVisibility = 0;
            }
            // The stop prices are read whenever any bit is set, including an index-only change,
            // because the index changes how they are formatted.
            if (gridDetails != null) {
                gridDetailsStopLoss = gridDetails.getStopLoss();
                gridDetailsStopProfit = gridDetails.getStopProfit();
            }
            else {
                gridDetailsStopProfit = null;
                gridDetailsStopLoss = null;
            }
            stopLossNull = gridDetailsStopLoss == null;
            stopProfitNull = gridDetailsStopProfit == null;
            // Bit 0x400 marks a null stop loss and 0x200 a present one; in the same way, 0x10 and
            // 0x8 mark the stop profit.
            if ((dirtyFlags & 0x7L) != 0) {
                if (stopLossNull) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (stopProfitNull) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        else {
            gridDetailsStopProfit = null;
            initMarginText = null;
            gridDetailsStopLoss = null;
            gridDetailsLeverageX = null;
            gridNumText = null;
            arbitrageNumText = null;
            gridDetailsDirectionName = null;
            gridNameText = null;
            stopLossNull = false;
            stopProfitNull = false;
            gridNameColor = 0;
            runningVisibleOrInvisible = 0;
            pendingVisibility = 0;
            gridDetailsPending = false;
            notClosed = false;
            gridDetailsClosed = false;
            notRunningVisibility = 0;
            gridDetailsDirectionId = 0;
            runningVisibility = 0;
        }
        int indexInt;
        // Mask 0x208 unboxes the index only when at least one stop price is present, since only
        // those prices use it; a null index becomes 0.
        if ((dirtyFlags & 0x208L) != 0) {
            indexInt = ViewDataBinding.safeUnbox(index);
        }
        else {
            indexInt = 0;
        }
        // Each stop price is formatted only when its present-bit is set. For example, a stop
        // profit of 1234.5 with index 2 calls formatDecimal(1234.5, 2), while a null stop profit
        // leaves the text null and "--" is shown instead.
        java.lang.String stopProfitText = (dirtyFlags & 0x8L) != 0 ? NumberUtils.formatDecimal(ViewDataBinding.safeUnbox(gridDetailsStopProfit), indexInt) : null;
        java.lang.String stopLossText = (dirtyFlags & 0x200L) != 0 ? NumberUtils.formatDecimal(ViewDataBinding.safeUnbox(gridDetailsStopLoss), indexInt) : null;
        long closedFlags = dirtyFlags & 0x6L;
        int closedVisibility;
        // Group 6 becomes VISIBLE when the grid is closed or pending and GONE otherwise. For
        // example, pending true with closed false gives VISIBLE.
        if (closedFlags != 0) {
            // a pending grid is shown like a closed one
            if (gridDetailsPending) {
                gridDetailsClosed = true;
            }
            if (closedFlags != 0) {
                dirtyFlags |= gridDetailsClosed ? 0x1000L : 0x800L;
            }
            closedVisibility = !gridDetailsClosed ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        else {
            closedVisibility = 0;
        }
        boolean showOpenGroup;
        // The open group starts from "not pending" only when the not-closed bit was recorded, and
        // the check below clears it again for a closed grid. Group 4 is therefore visible only
        // when the grid is neither closed nor pending, which is exactly when group 6 is GONE.
        if ((dirtyFlags & 0x100000L) != 0) {
            showOpenGroup = !gridDetailsPending;
        }
        else {
            showOpenGroup = false;
        }
        java.lang.String stopLossDisplay;
        java.lang.String stopProfitDisplay;
        if ((dirtyFlags & 0x7L) != 0) {
            // A missing stop price shows "--" instead of a formatted number.
            stopLossDisplay = stopLossNull ? "--" : stopLossText;
            stopProfitDisplay = stopProfitNull ? "--" : stopProfitText;
        }
        else {
            stopProfitDisplay = null;
            stopLossDisplay = null;
        }
        long groupFlags = dirtyFlags & 0x6L;
        int openGroupVisibility;
        if (groupFlags != 0) {
            if (!notClosed) {
                showOpenGroup = false;
            }
            if (groupFlags != 0) {
                dirtyFlags |= showOpenGroup ? 0x100L : 0x80L;
            }
            openGroupVisibility = showOpenGroup ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            openGroupVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            this.iconLeft.setVisibility(runningVisibility);
            this.iconRight.setVisibility(runningVisibility);
            this.layoutLeft.setVisibility(runningVisibility);
            this.mboundView10.setVisibility(notRunningVisibility);
            this.mboundView11.setVisibility(runningVisibleOrInvisible);
            this.mboundView12.setVisibility(notRunningVisibility);
            this.mboundView4.setVisibility(openGroupVisibility);
            this.mboundView6.setVisibility(closedVisibility);
            this.mboundView9.setVisibility(runningVisibleOrInvisible);
            TextViewBindingAdapter.setText(this.firstDetailLabel, gridNumText);
            TextViewBindingAdapter.setText(this.amountText, gridDetailsDirectionName);
            GridCalculator.binding(this.amountText, gridDetailsDirectionId);
            TextViewBindingAdapter.setText(this.rateText, gridDetailsLeverageX);
            TextViewBindingAdapter.setText(this.unitText, initMarginText);
            TextViewBindingAdapter.setText(this.minText, arbitrageNumText);
            this.seventhDetailLabel.setVisibility(pendingVisibility);
            TextViewBindingAdapter.setText(this.fourthDetailLabel, gridNameText);
            this.fourthDetailLabel.setTextColor(gridNameColor);
        }
        // These two labels are built from string resources plus "(USDT)" and depend on no
        // variable, so they are written only on the first pass or after invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setText(this.tenthDetailLabel, this.tenthDetailLabel.getResources().getString(io.lorravan.contract.R.string.grid_set_sl_price) + "(USDT)");
            TextViewBindingAdapter.setText(this.fifthDetailLabel, this.fifthDetailLabel.getResources().getString(io.lorravan.contract.R.string.grid_set_tp_price) + "(USDT)");
        }
        // The stop texts depend on both the details and the index, so any of the three bits
        // rewrites them.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.eleventhDetailLabel, stopLossDisplay);
            TextViewBindingAdapter.setText(this.sixthDetailLabel, stopProfitDisplay);
        }
    }
}
