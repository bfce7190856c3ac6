/*
 * Binds a GridDetailsTransactionOrderBean to a transaction row, writing rounded and formatted
 * profit text into tvProfit and formatted creation time into tvTime. setGridDetails and
 * invalidateAll set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits under the lock, reads the bean once and updates both text views. Bit 0x1 marks
 * a new bean and bit 0x2 a full refresh, and the mask 0x3 lets either one trigger the same work.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.kyx.R;

public class ItemGridTransactionOrderBindingImpl extends ItemGridTransactionOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills: slot 3 holds the guideline
        // and slot 4 tvOperation, both found by id, while slots 0 to 2 are the root and the two
        // bound text views, whose tags the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(io.lorravan.contract.R.id.tvOperation, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemGridTransactionOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy into an array of 5 views, one for each slot from 0
        // to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemGridTransactionOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, then slots 3, 4, 2 and 1 as guideline, tvOperation,
        // tvProfit and tvTime, in the order the base constructor expects.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvProfit.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes both text views even if no bean
        // has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x2 alone already passes the 0x3 mask that
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do; the flags return to 0
            // only when it runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the gridDetails variable, the same id setGridDetails passes to
        // notifyPropertyChanged; any other id is reported as not set.
        if (1 == variableId) {
            setGridDetails((io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGridDetails(@Nullable io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean GridDetails) {
        this.mGridDetails = GridDetails;
        synchronized(this) {
            // OR keeps a pending full refresh bit 0x2 if one is already set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter call made during the pass
        // sets fresh bits for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when gridDetails is null: profit 0 and time 0 still go through rounding
        // and formatting, so the views get text rather than staying stale.
        double javaLangDoubleGetProfitGridDetailsProfit0 = 0d;
        java.lang.String tvProfitAndroidStringNullsafeFormatNumberJavaLangDoubleGetProfitGridDetailsProfit3 = null;
        long javaLangLongGetCreatedTime = 0;
        io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean gridDetails = mGridDetails;
        java.lang.String tvTimeJavaLangStringFormatTime5 = null;

        // Example: after setGridDetails on a bound row dirtyFlags is 0x1, which passes 0x3; profit
        // is rounded by DecimalRounder to 4 places, then NumberUtils.format with 4 builds the
        // text, and DateUtils.formatTime turns createdTime into the time text.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null bean skips both reads and keeps the 0 defaults.
                if (gridDetails != null) {
                    // read gridDetails.profit
                    javaLangDoubleGetProfitGridDetailsProfit0 = gridDetails.getProfit();
                    // read gridDetails.createdTime
                    javaLangLongGetCreatedTime = gridDetails.getCreatedTime();
                }


                // read DecimalRounder.INSTANCE.round(gridDetails.getProfit(), 4, true)
                javaLangDoubleGetProfitGridDetailsProfit0 = io.lorravan.contract.common.utlis.DecimalRounder.INSTANCE.round(javaLangDoubleGetProfitGridDetailsProfit0, 4, true);
                // read DateUtils.formatTime(gridDetails.createdTime)
                tvTimeJavaLangStringFormatTime5 = io.lorravan.contract.common.utlis.DateUtils.formatTime(javaLangLongGetCreatedTime);
            // read NumberUtils.format(DecimalRounder.INSTANCE.round(gridDetails.getProfit(), 4, true), 4)
            tvProfitAndroidStringNullsafeFormatNumberJavaLangDoubleGetProfitGridDetailsProfit3 = io.lorravan.contract.common.utlis.NumberUtils.format(javaLangDoubleGetProfitGridDetailsProfit0, 4);
        }
        // Same mask as the compute step, so text is written only on passes where it was
        // recomputed; otherwise the views keep their previous text.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfit, tvProfitAndroidStringNullsafeFormatNumberJavaLangDoubleGetProfitGridDetailsProfit3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, tvTimeJavaLangStringFormatTime5);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gridDetails
        flag 1 (0x2L): null
    flag mapping end*/
}
