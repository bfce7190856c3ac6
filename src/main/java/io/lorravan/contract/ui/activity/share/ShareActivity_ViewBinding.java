/*
 * Connects ShareActivity's annotated view fields to the views of its layout and routes clicks on
 * eight views to ShareActivity.onClick_. The constructor looks up each id under a root view,
 * assigns the activity's fields and, for clickable views, installs a debouncing listener. It keeps
 * its own reference to every clickable view, including those with no field on the activity. unbind
 * reverses this once: it clears the activity's fields, removes every listener and drops the kept
 * references, and a second call throws. Binding must happen after the content view is set, because
 * every lookup is required.
 */
package io.lorravan.contract.ui.activity.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.kyx.R;

public class ShareActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as cleared.
     */
    private ShareActivity target;

    /**
     * These references are kept so unbind can remove the click listeners; the six share, copy and
     * close views among them have no field on the activity.
     */
    private android.view.View viewToHhr;
    private android.view.View viewQr;
    private android.view.View viewShareToMss;
    private android.view.View viewShareToSystem;
    private android.view.View viewShareToDownload;
    private android.view.View viewCopyUid;
    private android.view.View viewCopyUrl;
    private android.view.View viewClose;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's window can be
     * found.
     */
    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root, so the lookups can be limited to part of a view hierarchy.
     */
    @UiThread
    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent and names the field in its message, so a
        // layout missing any of these views fails here rather than later with a null field.
        target.back_iv = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        // The AsType variant also casts the view and fails if it is of another class.
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_share_title = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_share_title, "field 'tv_share_title'", TextView.class);
        target.tv_uid = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_uid, "field 'tv_uid'", TextView.class);
        target.tv_url = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_url, "field 'tv_url'", TextView.class);
        // tv_to_hhr is both a field and a click source, so the view is stored in both places.
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.tv_to_hhr, "field 'tv_to_hhr' and method 'onClick_'");
        target.tv_to_hhr = view;
        viewToHhr = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after one it has just
        // handled, so a double tap does not run onClick_ twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
        target.layout_hhr = Utils.findRequiredView(source, io.lorravan.contract.R.id.layout_hhr, "field 'layout_hhr'");
        target.tv_person_all = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_person_all, "field 'tv_person_all'", TextView.class);
        target.tv_usdt_all = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_usdt_all, "field 'tv_usdt_all'", TextView.class);
        target.tv_person = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_person, "field 'tv_person'", TextView.class);
        target.tv_usdt = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_usdt, "field 'tv_usdt'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_description, "field 'tv_description'", TextView.class);
        // view_qr receives clicks so that a tap on the overlay itself can hide it.
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_qr, "field 'view_qr' and method 'onClick_'");
        target.view_qr = view;
        viewQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
        target.iv_qr = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.iv_qr, "field 'iv_qr'", ImageView.class);
        // Views bound only for clicks are looked up, given a listener and remembered in this class
        // alone.
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.share_to_mss, "method 'onClick_'");
        viewShareToMss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.share_to_system, "method 'onClick_'");
        viewShareToSystem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.share_to_download, "method 'onClick_'");
        viewShareToDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_copy_uid, "method 'onClick_'");
        viewCopyUid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
        view = Utils.findRequiredView(source, io.lorravan.contract.R.id.view_copy_url, "method 'onClick_'");
        viewCopyUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick_'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick_(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target and nulls the field first, so a repeated unbind hits the
        // IllegalStateException instead of clearing twice.
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to each bound view.
        target.back_iv = null;
        target.iv_right = null;
        target.tv_title = null;
        target.tv_share_title = null;
        target.tv_uid = null;
        target.tv_url = null;
        target.tv_to_hhr = null;
        target.layout_hhr = null;
        target.tv_person_all = null;
        target.tv_usdt_all = null;
        target.tv_person = null;
        target.tv_usdt = null;
        target.tv_description = null;
        target.view_qr = null;
        target.iv_qr = null;

        // Removes each listener before dropping its reference, so the views no longer call into
        // the activity after unbind.
        viewToHhr.setOnClickListener(null);
        viewToHhr = null;
        viewQr.setOnClickListener(null);
        viewQr = null;
        viewShareToMss.setOnClickListener(null);
        viewShareToMss = null;
        viewShareToSystem.setOnClickListener(null);
        viewShareToSystem = null;
        viewShareToDownload.setOnClickListener(null);
        viewShareToDownload = null;
        viewCopyUid.setOnClickListener(null);
        viewCopyUid = null;
        viewCopyUrl.setOnClickListener(null);
        viewCopyUrl = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
