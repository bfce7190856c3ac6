/*
 * Connects an OtcBuyPendingctivity to its layout with Butterknife. The constructor finds twelve
 * TextViews by id and stores them in the activity's fields. It then attaches debouncing listeners
 * to five clickable views, and each listener forwards to the activity's onClick_, which switches
 * on the view id. None of the five clickable views is stored in the activity, so this object keeps
 * them itself for unbind to detach. unbind may run only once.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class OtcBuyPendingctivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. A null value marks the binding as released.
     */
    private OtcBuyPendingctivity target;

    /**
     * Kept only so that unbind can clear their listeners, because the activity holds no fields for
     * these five views.
     */
    private View backIvView;
    private View viewOrderNoView;
    private View viewToChatView;
    private View tvYesView;
    private View tvNoView;

    @UiThread
    public OtcBuyPendingctivity_ViewBinding(OtcBuyPendingctivity target) {
        // Searches the decor view, so the activity's content view must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtcBuyPendingctivity_ViewBinding(final OtcBuyPendingctivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when its id is missing or the view is not a TextView, so a layout
        // change breaks binding immediately.
        target.tv_allMoney = Utils.findRequiredViewAsType(source, R.id.tv_allMoney, "field 'tv_allMoney'", TextView.class);
        target.tv_tochat_tip = Utils.findRequiredViewAsType(source, R.id.tv_tochat_tip, "field 'tv_tochat_tip'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
        target.tv_order_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tv_order_pay_time'", TextView.class);
        target.tv_key = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tv_key'", TextView.class);
        target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
        target.tv_key2 = Utils.findRequiredViewAsType(source, R.id.tv_key2, "field 'tv_key2'", TextView.class);
        target.tv_value2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
        target.tv_key3 = Utils.findRequiredViewAsType(source, R.id.tv_key3, "field 'tv_key3'", TextView.class);
        target.tv_value3 = Utils.findRequiredViewAsType(source, R.id.tv_value3, "field 'tv_value3'", TextView.class);
        // The description mentions only the method because back_iv has no field in this activity.
        view = Utils.findRequiredView(source, com.example.kyx.R.id.back_iv, "method 'onClick_'");
        backIvView = view;
        // The debouncing listener ignores repeat clicks until its posted reset runs on the main
        // thread, so a double tap calls onClick_ once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_order_no, "method 'onClick_'");
        viewOrderNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_tochat, "method 'onClick_'");
        viewToChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        // tv_yes and tv_no are bound here only as click sources. The activity's onClick_ sends
        // tv_yes to the appeal screen and tv_no to the cancel dialog.
        view = Utils.findRequiredView(source, R.id.tv_yes, "method 'onClick_'");
        tvYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no, "method 'onClick_'");
        tvNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OtcBuyPendingctivity target = this.target;
        // A second unbind fails here, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all twelve view fields, so the activity no longer holds views of a released
        // layout.
        target.tv_allMoney = null;
        target.tv_tochat_tip = null;
        target.tv_price = null;
        target.tv_num = null;
        target.tv_order_no = null;
        target.tv_order_pay_time = null;
        target.tv_key = null;
        target.tv_value = null;
        target.tv_key2 = null;
        target.tv_value2 = null;
        target.tv_key3 = null;
        target.tv_value3 = null;

        // Each listener captures the final target, so removing the listeners lets the activity be
        // released even while the views stay alive.
        backIvView.setOnClickListener(null);
        backIvView = null;
        viewOrderNoView.setOnClickListener(null);
        viewOrderNoView = null;
        viewToChatView.setOnClickListener(null);
        viewToChatView = null;
        tvYesView.setOnClickListener(null);
        tvYesView = null;
        tvNoView.setOnClickListener(null);
        tvNoView = null;
    }
}
