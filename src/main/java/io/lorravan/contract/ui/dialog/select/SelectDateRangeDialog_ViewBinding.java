/*
 * Connects SelectDateRangeDialog's views to its fields and handlers: the constructor looks up each
 * view by id in the inflated layout, assigns the four view fields and attaches debounced click
 * listeners that call onClickStart, onClickEnd, dismiss and onNext. unbind reverses this, nulling
 * the fields and detaching every listener it set.
 */
package io.lorravan.contract.ui.dialog.select;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class SelectDateRangeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SelectDateRangeDialog target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View startBgView;
    private View endBgView;
    private View closeView;
    private View buyView;

    @UiThread
    public SelectDateRangeDialog_ViewBinding(SelectDateRangeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the description string names
        // the field and method for that error.
        view = Utils.findRequiredView(source, R.id.vStartBg, "field 'vStartBg' and method 'onClickStart'");
        target.vStartBg = view;
        startBgView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickStart();
            }
        });
        view = Utils.findRequiredView(source, R.id.vEndBg, "field 'vEndBg' and method 'onClickEnd'");
        target.vEndBg = view;
        endBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEnd();
            }
        });
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvSelectStart, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvSelectEnd, "field 'tvEnd'", TextView.class);

        view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.btn_close, "method 'dismiss'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.dismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onNext'");
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDateRangeDialog target = this.target;
        if (target == null) {
            // Unbinding twice is an error, not a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vStartBg = null;
        target.vEndBg = null;
        target.tvStart = null;
        target.tvEnd = null;

        // Listeners are cleared so the views no longer hold references to the dialog after
        // unbinding.
        startBgView.setOnClickListener(null);
        startBgView = null;
        endBgView.setOnClickListener(null);
        endBgView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        buyView.setOnClickListener(null);
        buyView = null;
    }
}
