/*
 * Declares the binding type for the grid transaction record layout. It holds the view references
 * that a concrete subclass passes in and one bindable GridDetailsTransactionRecordBean. Its static
 * entry points inflate or bind that layout, and every overload ends in a ViewDataBinding call with
 * R.layout.fragment_grid_transcation_record, so the framework picks the concrete class registered
 * for that layout id.
 */
package io.lorravan.contract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridDetailsTransactionRecordBean;

public abstract class FragmentGridTranscationRecordBinding extends ViewDataBinding {

    @NonNull
    public final View lineFirst;

    @NonNull
    public final View lineSecond;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView profitText;

    @NonNull
    public final TextView timeText;

    /**
     * Only read here by getTransactionRecord; nothing in this class writes it, so its value
     * depends on the subclass's setTransactionRecord.
     */
    @Bindable
    protected GridDetailsTransactionRecordBean transactionRecord;

    /**
     * Each view reference is assigned once here; _localFieldCount is forwarded to ViewDataBinding,
     * which uses it to size its observed-field tracking.
     */
    protected FragmentGridTranscationRecordBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View lineFirst, View lineSecond, Guideline guideline,
        TextView profitText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineFirst = lineFirst;
        this.lineSecond = lineSecond;
        this.guideline = guideline;
        this.profitText = profitText;
        this.timeText = timeText;
    }

    public abstract void setTransactionRecord(
            @Nullable GridDetailsTransactionRecordBean transactionRecord);

    @Nullable
    public GridDetailsTransactionRecordBean getTransactionRecord() {
        return transactionRecord;
    }

    /**
     * Uses DataBindingUtil's default component, so custom binding adapters registered there apply.
     */
    @NonNull
    public static FragmentGridTranscationRecordBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGridTranscationRecordBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned root is detached and
        // has no parent to resolve its layout params against.
        return ViewDataBinding.<FragmentGridTranscationRecordBinding>inflateInternal(inflater, R.layout.fragment_grid_transcation_record, null, false, component);
    }

    @NonNull
    public static FragmentGridTranscationRecordBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The caller decides through attachToRoot whether the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGridTranscationRecordBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentGridTranscationRecordBinding>inflateInternal(inflater, R.layout.fragment_grid_transcation_record, root, attachToRoot, component);
    }

    /**
     * Binds to an already inflated view instead of inflating a new one.
     */
    public static FragmentGridTranscationRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGridTranscationRecordBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast relies on the view having been inflated from fragment_grid_transcation_record.
        return (FragmentGridTranscationRecordBinding)bind(component, view, R.layout.fragment_grid_transcation_record);
    }
}
