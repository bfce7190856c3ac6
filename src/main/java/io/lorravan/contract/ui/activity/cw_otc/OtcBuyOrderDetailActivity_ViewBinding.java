/*
 * Connects an OtcBuyOrderDetailActivity to its layout with Butterknife. The constructor finds each
 * required view by id, stores it in the activity's fields, and attaches debouncing click listeners
 * that all forward to the activity's onClick_, which then tells the clicked view apart by its id.
 * Clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. The constructor needs the activity's content view to be set already. unbind may
 * run only once, and a second call throws.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.kyx.R;

/**
 * Holds the bound activity until unbind clears it. A null target marks the binding as already
 * released.
 */
public class OtcBuyOrderDetailActivity_ViewBinding implements Unbinder {
    private OtcBuyOrderDetailActivity target;

    /**
     * Clickable views are kept apart from the activity's fields so that unbind can remove their
     * listeners. This includes view_order_no, which has no activity field at all.
     */
    private View backIvView;
    private View tvNoView;
    private View tvYesView;
    private View viewToChatView;
    private View viewOrderNoView;

    @UiThread
    public OtcBuyOrderDetailActivity_ViewBinding(OtcBuyOrderDetailActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtcBuyOrderDetailActivity_ViewBinding(final OtcBuyOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in the error. A layout without back_iv therefore fails at bind time
        // rather than at the first click.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick_'");
        target.back_iv = view;
        backIvView = view;
        // The debouncing listener drops further clicks until the main thread has run the reset it
        // posts, so a rapid double tap reaches onClick_ only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        // Plain display fields are found and type-checked in one step. No listener is attached, so
        // these need no entry among the view fields above.
        target.tv_status = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_status, "field 'tv_status'", TextView.class);
        target.iv_time = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_time, "field 'iv_time'", ImageView.class);
        target.tv_lasttime = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_lasttime, "field 'tv_lasttime'", TextView.class);
        target.tv_allMoney = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_allMoney, "field 'tv_allMoney'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_order_no = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
        target.iv_pay_method = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_pay_method, "field 'iv_pay_method'", ImageView.class);
        target.tv_nick = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_nick, "field 'tv_nick'", TextView.class);
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_no, "field 'tv_no' and method 'onClick_'");
        // tv_no is both a typed field and a click source. The raw view is found first for the
        // listener, and castView then checks that it is a TextView, reporting the field name on a
        // mismatch.
        target.tv_no = Utils.castView(view, io.lorravan.contract.R.id.tv_no, "field 'tv_no'", TextView.class);
        tvNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_yes, "field 'tv_yes' and method 'onClick_'");
        target.tv_yes = Utils.castView(view, io.lorravan.contract.R.id.tv_yes, "field 'tv_yes'", TextView.class);
        tvYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_tochat, "field 'view_tochat' and method 'onClick_'");
        target.view_tochat = view;
        viewToChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        target.tv_tochat_tip = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_tochat_tip, "field 'tv_tochat_tip'", TextView.class);
        // view_order_no is bound only for its click. The description mentions just the method
        // because the activity keeps no field for it.
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_order_no, "method 'onClick_'");
        viewOrderNoView = view;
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
        OtcBuyOrderDetailActivity target = this.target;
        // Guards against a second unbind. The target is cleared before anything else, so any later
        // call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor set in the activity, so the activity no longer
        // points at views of a released layout.
        target.back_iv = null;
        target.tv_status = null;
        target.iv_time = null;
        target.tv_lasttime = null;
        target.tv_allMoney = null;
        target.tv_price = null;
        target.tv_num = null;
        target.tv_order_no = null;
        target.iv_pay_method = null;
        target.tv_nick = null;
        target.tv_no = null;
        target.tv_yes = null;
        target.view_tochat = null;
        target.tv_tochat_tip = null;

        // Each anonymous listener captures the final target. Removing the listeners stops the view
        // tree from keeping the activity reachable through them.
        backIvView.setOnClickListener(null);
        backIvView = null;
        tvNoView.setOnClickListener(null);
        tvNoView = null;
        tvYesView.setOnClickListener(null);
        tvYesView = null;
        viewToChatView.setOnClickListener(null);
        viewToChatView = null;
        viewOrderNoView.setOnClickListener(null);
        viewOrderNoView = null;
    }
}
