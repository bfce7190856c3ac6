/*
 * Binds CoinConfig-free community views for CommunityFragment. The constructor looks up every view
 * annotated in the fragment within the given root and stores it in the fragment's fields, and
 * unbind sets them back to null. Butter Knife's findRequired helpers throw when an id is absent,
 * and the message names the quoted field. The ids come from three different R classes, matching
 * the fragment's annotations.
 */
package io.lorravan.contract.ui.fragment.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class CommunityFragment_ViewBinding implements Unbinder {
    /**
     * The fragment is set by the constructor and nulled by unbind, which uses it to detect a
     * repeated call.
     */
    private CommunityFragment fragment;

    @UiThread
    public CommunityFragment_ViewBinding(CommunityFragment fragment, View view) {
        this.fragment = fragment;

        fragment.ib_back = Utils.findRequiredView(view, R.id.ib_back, "field 'ib_back'");
        fragment.iv_qustion = Utils.findRequiredView(view, R.id.iv_qustion, "field 'iv_qustion'");
        fragment.view_mine_order = Utils.findRequiredView(view, R.id.view_mine_order, "field 'view_mine_order'");
        fragment.view_to_leader = Utils.findRequiredView(view, R.id.view_to_leader, "field 'view_to_leader'");

        // findRequiredViewAsType also casts the found view to the given class.
        fragment.et_search = Utils.findRequiredViewAsType(view, io.bilian.contract.bitafx.R.id.et_search, "field 'et_search'", EditText.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(view, io.bilian.contract.bitafx.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(view, io.bilian.contract.bitafx.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        fragment.view_qr = Utils.findRequiredView(view, R.id.view_qr, "field 'view_qr'");
        fragment.iv_qr = Utils.findRequiredViewAsType(view, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
        fragment.iv_close = Utils.findRequiredViewAsType(view, com.example.kyx.R.id.iv_close, "field 'iv_close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityFragment fragment = this.fragment;
        // A second unbind throws IllegalStateException because the first call already nulled the
        // reference.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later unbind trips the
        // guard above.
        this.fragment = null;
        fragment.ib_back = null;
        fragment.iv_qustion = null;
        fragment.view_mine_order = null;
        fragment.view_to_leader = null;

        fragment.et_search = null;
        fragment.refreshLayout = null;
        fragment.recyclerView = null;
        fragment.view_qr = null;
        fragment.iv_qr = null;
        fragment.iv_close = null;
    }
}
