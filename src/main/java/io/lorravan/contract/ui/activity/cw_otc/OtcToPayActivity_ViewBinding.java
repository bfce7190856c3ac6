/*
 * Connects OtcToPayActivity to its layout in ButterKnife's style. The constructor looks up every
 * bound view by id in the source view, which defaults to the window's decor view, assigns it to
 * the activity's field and, for the nine click targets, installs a debouncing listener that
 * forwards to onClick_. Those click views are also kept in this object so unbind can remove their
 * listeners. unbind must run once after binding: it nulls the target first, so a second call
 * throws, then clears every field and listener.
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

import io.lorravan.contract.R;

public class OtcToPayActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null afterwards marks the binding as released.
     */
    private OtcToPayActivity target;

    /**
     * Each of these nine fields keeps a clicked view so unbind can detach its listener and drop
     * the reference.
     */
    private View ivQrView;

    private View tvYesView;

    private View yhkNameView;

    private View yhkYhView;

    private View yhkAccountView;

    private View wxNameView;

    private View wxAccountView;

    private View backView;

    private View toChatView;

    @UiThread
    public OtcToPayActivity_ViewBinding(OtcToPayActivity target) {
        // Binds against the whole window, so every id must exist somewhere in the activity's
        // current content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtcToPayActivity_ViewBinding(final OtcToPayActivity target, View source) {
        this.target = target;

        // view is reused for each clickable lookup, then saved into its own field before the next
        // one.
        View view;
        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type.
        target.tv_lasttime = Utils.findRequiredViewAsType(source, R.id.tv_lasttime, "field 'tv_lasttime'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        // view_yhk and view_wx are bound as plain View, so any view type works for them.
        target.view_yhk = Utils.findRequiredView(source, R.id.view_yhk, "field 'view_yhk'");
        target.view_wx = Utils.findRequiredView(source, R.id.view_wx, "field 'view_wx'");
        target.tv_yhk_name = Utils.findRequiredViewAsType(source, R.id.tv_yhk_name, "field 'tv_yhk_name'", TextView.class);
        target.tv_yhk_yh = Utils.findRequiredViewAsType(source, R.id.tv_yhk_yh, "field 'tv_yhk_yh'", TextView.class);
        target.tv_yh_account = Utils.findRequiredViewAsType(source, R.id.tv_yh_account, "field 'tv_yh_account'", TextView.class);
        target.iv_wx_logo = Utils.findRequiredViewAsType(source, R.id.iv_wx_logo, "field 'iv_wx_logo'", ImageView.class);
        target.tv_wx_type = Utils.findRequiredViewAsType(source, R.id.tv_wx_type, "field 'tv_wx_type'", TextView.class);
        target.tv_wx_name = Utils.findRequiredViewAsType(source, R.id.tv_wx_name, "field 'tv_wx_name'", TextView.class);
        target.tv_wx_account_label = Utils.findRequiredViewAsType(source, R.id.tv_wx_account_label, "field 'tv_wx_account_label'", TextView.class);
        target.tv_wx_account = Utils.findRequiredViewAsType(source, R.id.tv_wx_account, "field 'tv_wx_account'", TextView.class);
        // iv_qr is both a field and a click target: it is found once, cast to ImageView for the
        // field, and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_qr, "field 'iv_qr' and method 'onClick_'");
        target.iv_qr = Utils.castView(view, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
        ivQrView = view;
        // ButterKnife's debouncing listener ignores further clicks within the same frame, so a
        // double tap does not call onClick_ twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        target.tv_rule_title = Utils.findRequiredViewAsType(source, R.id.tv_rule_title, "field 'tv_rule_title'", TextView.class);
        target.tv_tochat_tip = Utils.findRequiredViewAsType(source, R.id.tv_tochat_tip, "field 'tv_tochat_tip'", TextView.class);
        // Views from here on are click targets only; the activity has no field for them, so the
        // description mentions only the method.
        view = Utils.findRequiredView(source, R.id.tv_yes, "method 'onClick_'");
        tvYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_yhk_name, "method 'onClick_'");
        yhkNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_yhk_yh, "method 'onClick_'");
        yhkYhView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_yhk_account, "method 'onClick_'");
        yhkAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_wx_name, "method 'onClick_'");
        wxNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_wx_account, "method 'onClick_'");
        wxAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        // The back button id comes from com.example.kyx.R, not this module's R, so that id must be
        // present in the bound view.
        view = Utils.findRequiredView(source, com.example.kyx.R.id.back_iv, "method 'onClick_'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_(v);
            }
        });
        // Last binding; unbind clears listeners on this same set of views.
        view = Utils.findRequiredView(source, R.id.view_tochat, "method 'onClick_'");
        toChatView = view;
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
        OtcToPayActivity target = this.target;
        // Checking before nulling makes a second unbind throw instead of running again on nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field views are nulled so the activity stops holding references to them after unbind.
        target.tv_lasttime = null;
        target.tv_money = null;
        target.view_yhk = null;
        target.view_wx = null;
        target.tv_yhk_name = null;
        target.tv_yhk_yh = null;
        target.tv_yh_account = null;
        target.iv_wx_logo = null;
        target.tv_wx_type = null;
        target.tv_wx_name = null;
        target.tv_wx_account_label = null;
        target.tv_wx_account = null;
        target.iv_qr = null;
        target.tv_tip = null;
        target.tv_msg = null;
        target.tv_rule_title = null;
        target.tv_tochat_tip = null;

        // Listeners are removed before the references are dropped, so a view that outlives the
        // binding no longer calls onClick_.
        ivQrView.setOnClickListener(null);
        ivQrView = null;
        tvYesView.setOnClickListener(null);
        tvYesView = null;
        yhkNameView.setOnClickListener(null);
        yhkNameView = null;
        yhkYhView.setOnClickListener(null);
        yhkYhView = null;
        yhkAccountView.setOnClickListener(null);
        yhkAccountView = null;
        wxNameView.setOnClickListener(null);
        wxNameView = null;
        wxAccountView.setOnClickListener(null);
        wxAccountView = null;
        backView.setOnClickListener(null);
        backView = null;
        toChatView.setOnClickListener(null);
        toChatView = null;
    }
}
