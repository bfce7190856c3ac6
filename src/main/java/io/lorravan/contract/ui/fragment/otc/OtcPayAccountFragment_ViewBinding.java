/*
 * Binds OtcPayAccountFragment's add button in ButterKnife's style. The constructor finds the
 * button in the source view, assigns it to the fragment's field and attaches a debounced click
 * that calls addPayAccount. unbind clears the field and the listener, and throws if called a
 * second time.
 */
package io.lorravan.contract.ui.fragment.otc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class OtcPayAccountFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    private OtcPayAccountFragment target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View viewAddPay;

    @UiThread
    public OtcPayAccountFragment_ViewBinding(final OtcPayAccountFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, with a message naming the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.btn_otc_addPay, "field 'btn_otc_addPay' and method 'addPayAccount'");
        target.btn_otc_addPay = Utils.castView(view, R.id.btn_otc_addPay, "field 'btn_otc_addPay'", TextView.class);
        viewAddPay = view;
        // The debounced listener drops rapid repeat clicks before calling addPayAccount.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addPayAccount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OtcPayAccountFragment target = this.target;
        // A second unbind fails here, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_otc_addPay = null;

        // Removing the listener stops the view from still referencing the fragment.
        viewAddPay.setOnClickListener(null);
        viewAddPay = null;
    }
}
