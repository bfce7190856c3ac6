/*
 * Connects LightingFragment2 to its inflated layout. It looks up the six annotated views, casts
 * them and stores them in the fragment's fields, and sends clicks on the favourite, menu and
 * history views to onViewClicked. The three click views are kept in fields so that unbind can
 * detach their listeners and clear every reference.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import io.lorravan.contract.view.NoScrollViewPager;
import io.bilian.contract.bitafx.R;

public class LightingFragment2_ViewBinding implements Unbinder {
    private LightingFragment2 target;

    private View collectView;
    private View menuView;
    private View historyView;

    @UiThread
    public LightingFragment2_ViewBinding(LightingFragment2 target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing from the layout or has the wrong type. The
        // quoted description goes into that error message.
        target.bottomViewPager = Utils.findRequiredViewAsType(source, R.id.bottomViewPager, "field 'bottomViewPager'", NoScrollViewPager.class);
        target.bottomTab = Utils.findRequiredViewAsType(source, R.id.bottomTab, "field 'bottomTab'", TabLayout.class);
        target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
        target.tvCoinPrice = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_coin_price, "field 'tvCoinPrice'", TextView.class);
        target.tv_coin_rate = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_coin_rate, "field 'tv_coin_rate'", TextView.class);
        // ivCollect is both a bound field and a click source, so it is looked up once and then
        // cast.
        View ivCollectView = Utils.findRequiredView(source, io.lorravan.contract.R.id.ivCollect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(ivCollectView, io.lorravan.contract.R.id.ivCollect, "field 'ivCollect'", ImageView.class);
        collectView = ivCollectView;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap does not run onViewClicked twice.
        ivCollectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        menuView = Utils.findRequiredView(source, io.lorravan.contract.R.id.iv_menu, "method 'onViewClicked'");
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        historyView = Utils.findRequiredView(source, io.lorravan.contract.R.id.iv_history, "method 'onViewClicked'");
        historyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Can run only once: a second call finds target already null and throws. Clearing the
     * fragment's fields and removing the three listeners drops the references from the views back
     * to the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        LightingFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomViewPager = null;
        target.bottomTab = null;
        target.tvCoin = null;
        target.tvCoinPrice = null;
        target.tv_coin_rate = null;
        target.ivCollect = null;

        collectView.setOnClickListener(null);
        collectView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        historyView.setOnClickListener(null);
        historyView = null;
    }
}
