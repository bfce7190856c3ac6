/*
 * Concrete binding for the transaction record layout; the only bound output is profitText. Setting
 * the record marks bit 0x1 and requests a rebind, and invalidateAll marks 0x2. executeBindings
 * takes the bits under the lock and, when either bit is set, rewrites the text from pairProfit
 * rounded down to 4 places with a " USDT" suffix.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;

public class FragmentGridTranscationRecordBindingImpl extends FragmentGridTranscationRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by ID; slot 0 is the root and slot 1 is profitText, the only view
        // carrying an expression.
        sViewsWithIds.put(R.id.line_vertical, 2);
        sViewsWithIds.put(com.example.kyx.R.id.line, 3);
        sViewsWithIds.put(com.example.kyx.R.id.tvTime, 4);
        sViewsWithIds.put(R.id.line1, 5);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2, and
     * later access is inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentGridTranscationRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 6 slots, 0 through 5, one per view it locates.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentGridTranscationRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order for the parent: lineFirst is slot 3, lineSecond slot 5, guideline slot 2,
        // profitText slot 1 and timeText slot 4; a change in slot numbers must be matched here.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only profitText and the root had expression tags, so only theirs are cleared.
        this.profitText.setTag(null);
        setRootTag(root);
        // Marks everything dirty once every field is in place, so the first pass fills profitText.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 falls inside the 0x3 mask, so a full rebind recomputes the profit text just like
            // a record change.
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
        // Id 1 matches notifyPropertyChanged(1) in the setter; any other id returns false.
        if (1 == variableId) {
            setTransactionRecord((io.lorravan.contract.common.bean.GridDetailsTransactionRecordBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTransactionRecord(@Nullable io.lorravan.contract.common.bean.GridDetailsTransactionRecordBean TransactionRecord) {
        // Stored before the dirty bit is set, so the requested rebind reads the new record.
        this.transactionRecord = TransactionRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed local fields exist, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a setter that runs during this pass queue its own
            // rebind.
            mDirtyFlags = 0;
        }
        java.lang.String roundDownTransactionRecordPairProfitToStringClassInteger4 = null;
        io.lorravan.contract.common.bean.GridDetailsTransactionRecordBean transactionRecord = this.transactionRecord;
        double transactionRecordPairProfit = 0.0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null record leaves pairProfit at 0.0, so the view shows roundDown(0.0, 4) with
                // " USDT" rather than a placeholder.
                if (transactionRecord != null) {
                    // read transactionRecord.pairProfit
                    transactionRecordPairProfit = transactionRecord.getPairProfit();
                }
                // read NumberUtils.roundDown(transactionRecord.pairProfit, 4) + " USDT"
                roundDownTransactionRecordPairProfitToStringClassInteger4 = io.lorravan.contract.common.utlis.NumberUtils.roundDown(transactionRecordPairProfit, 4) + " USDT";
        }

        // Written under the same mask as the computation, so the text is never set from an
        // uncomputed null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profitText, roundDownTransactionRecordPairProfitToStringClassInteger4);
        }
    }
}
