/*
 * Wires the views of a LightingFragment layout into the fragment's fields and sends clicks on
 * seven of them to the fragment's single onViewClicked handler. The constructor looks up each view
 * in the given root, checks its type and assigns it to the fragment. For each clickable view it
 * also keeps its own reference, so unbind can detach the listener later. Construction is marked
 * for the UI thread, and unbind may run only once after it.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class LightingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call finds null here and throws.
     */
    private LightingFragment target;

    /**
     * These are kept apart from the fragment's fields because unbind nulls those fields first and
     * still needs these references to remove the click listeners.
     */
    private View ivMenuView;
    private View tvModeView;
    private View tvPositionInfoView;
    private View btnHoldsView;
    private View ivCollectView;
    private View btnBuyView;
    private View btnSellView;

    @UiThread
    public LightingFragment_ViewBinding(final LightingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error; castView then checks that the view really is
        // an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        ivMenuView = view;
        // Every listener captures the fragment and calls the same onViewClicked, so that handler
        // must tell the views apart by id; the debouncing base class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvCoin is only looked up and type-checked, with no listener, so there is no matching
        // view field to clean up for it; the same holds for tvCoinPrice.
        target.tvCoin = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_coin, "field 'tvCoin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onViewClicked'");
        target.tvMode = Utils.castView(view, R.id.tv_mode, "field 'tvMode'", TextView.class);
        tvModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_coin_price, "field 'tvCoinPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_position_info, "field 'tvPositionInfo' and method 'onViewClicked'");
        target.tvPositionInfo = Utils.castView(view, R.id.tv_position_info, "field 'tvPositionInfo'", TextView.class);
        tvPositionInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btnHolds is a LinearLayout, so the listener sits on the whole container, not on a
        // Button.
        view = Utils.findRequiredView(source, R.id.btn_holds, "field 'btnHolds' and method 'onViewClicked'");
        target.btnHolds = Utils.castView(view, R.id.btn_holds, "field 'btnHolds'", LinearLayout.class);
        btnHoldsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCollect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
        ivCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onViewClicked'");
        target.btn_buy = Utils.castView(view, R.id.btn_buy, "field 'btn_buy'", Button.class);
        btnBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sell, "field 'btn_sell' and method 'onViewClicked'");
        target.btn_sell = Utils.castView(view, R.id.btn_sell, "field 'btn_sell'", Button.class);
        btnSellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local so it can be nulled before the fragment is released; a
        // second call sees null and throws IllegalStateException.
        LightingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All nine fragment fields are cleared, including tvCoin and tvCoinPrice, which had no
        // listener, so the fragment holds no views after unbinding.
        target.ivMenu = null;
        target.tvCoin = null;
        target.tvMode = null;
        target.tvCoinPrice = null;
        target.tvPositionInfo = null;
        target.btnHolds = null;
        target.ivCollect = null;
        target.btn_buy = null;
        target.btn_sell = null;

        // Removing each listener drops the anonymous class's captured reference to the fragment,
        // so the views no longer keep it reachable.
        ivMenuView.setOnClickListener(null);
        ivMenuView = null;
        tvModeView.setOnClickListener(null);
        tvModeView = null;
        tvPositionInfoView.setOnClickListener(null);
        tvPositionInfoView = null;
        btnHoldsView.setOnClickListener(null);
        btnHoldsView = null;
        ivCollectView.setOnClickListener(null);
        ivCollectView = null;
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
        btnSellView.setOnClickListener(null);
        btnSellView = null;
    }
}
