/*
 * Hosts a contract calculator with three tabs, each backed by a fragment in R.id.container tagged
 * f0 (profit), f1 (close price) or f2 (forced-close price). The tab click handlers, wired by the
 * generated view binding, call switchFragment with the tab's index, then recolor the three titles
 * and show only the matching indicator. switchFragment hides the fragment named by currentTag and
 * shows or lazily creates the chosen one, so each fragment is created once and keeps its state
 * while hidden.
 */
package io.lorravan.contract.ui.activity.calculator;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.ui.fragment.calculator.BenefitCalculatorFragment;
import io.lorravan.contract.ui.fragment.calculator.ClosePriceCalculatorFragment;
import io.lorravan.contract.ui.fragment.calculator.ForceCloseCalculatorFragment;

/**
 * 合约计算器
 */
public class CalculatorActivity extends BaseActivity {

    @BindView(io.bilian.contract.bitafx.R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.tv_closePrice)
    TextView tvClosePrice;
    @BindView(R.id.tv_forceClosePrice)
    TextView tvForceClosePrice;
    /**
     * indecator1 sits under the profit tab, indecator2 under close price and indecator3 under
     * forced-close price, as the three select methods show.
     */
    @BindView(R.id.v_indecator3)
    View indecator3;
    @BindView(R.id.v_indecator2)
    View indecator2;
    @BindView(R.id.v_indecator1)
    View indecator1;

    /**
     * Tag of the visible fragment; it starts at f0 because initViewsAndEvents shows the profit
     * fragment first, and switchFragment relies on it naming a fragment already in the manager.
     */
    private String currentTag = "f0";// 默认当前页面的tag

    /**
     * 初始化界面与事件
     */
    @Override
    protected void initViewsAndEvents() {

        findViewById(R.id.back_iv).setOnClickListener(view -> finish());


        ((TextView) findViewById(R.id.tv_title)).setText(R.string.calculator);

        BenefitCalculatorFragment benefitCalculatorFragment = new BenefitCalculatorFragment();
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the manager already holds the earlier fragments, so instead of adding
        // a second f0 it hides f1 and f2 where present and shows f0, matching currentTag's reset
        // to f0.
        Fragment restoredProfit = fm.findFragmentByTag("f0");
        if (restoredProfit == null) {
            // commitAllowingStateLoss lets the commit go ahead even after state was saved, at the
            // cost of the change being lost on a later restore.
            fm.beginTransaction()
                    .add(R.id.container, benefitCalculatorFragment, "f0")
                    .commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 1; i < 3; i++) {
                Fragment restored = fm.findFragmentByTag("f" + i);
                if (restored != null) {
                    ft.hide(restored);
                }
            }
            ft.show(restoredProfit).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_calculator;
    }

    @OnClick(R.id.tv_forceClosePrice)
    void selectForceClosePrice() {
        switchFragment(2);
        tvForceClosePrice.setTextColor(getColor(R.color.D0A858));
        tvClosePrice.setTextColor(getColor(R.color.FF878999));
        tvProfit.setTextColor(getColor(R.color.FF878999));

        indecator3.setVisibility(View.VISIBLE);
        indecator2.setVisibility(View.GONE);
        indecator1.setVisibility(View.GONE);
    }

    @OnClick(io.bilian.contract.bitafx.R.id.tv_profit)
    void selectProfit() {
        switchFragment(0);
        tvProfit.setTextColor(getColor(R.color.D0A858));
        tvClosePrice.setTextColor(getColor(R.color.FF878999));
        tvForceClosePrice.setTextColor(getColor(R.color.FF878999));

        indecator3.setVisibility(View.GONE);
        indecator2.setVisibility(View.GONE);
        indecator1.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_closePrice)
    void selelctClosePrice() {
        switchFragment(1);
        tvClosePrice.setTextColor(getColor(R.color.D0A858));
        tvProfit.setTextColor(getColor(R.color.FF878999));
        tvForceClosePrice.setTextColor(getColor(R.color.FF878999));

        indecator3.setVisibility(View.GONE);
        indecator2.setVisibility(View.VISIBLE);
        indecator1.setVisibility(View.GONE);
    }


    /**
     * Example: with f0 showing, index 1 finds no f1, so it hides f0, creates a
     * ClosePriceCalculatorFragment, adds it as f1 and shows it; selecting tab 1 again finds f1
     * equal to the current fragment and returns without a transaction. Any index other than 0 or 1
     * creates the forced-close fragment.
     */
    private void switchFragment(int index) {
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(currentTag);

        String tag = "f" + index;

        Fragment curFragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (oldFragment == curFragment) {
            return;// 如果旧的页面是当前要显示的页面，则直接返回。
        }

        currentTag = tag;// 刷新当前显示的页面的tag

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        ft.hide(oldFragment);// 隐藏旧的页面

        if (curFragment == null) {
            if (index == 0) {
                curFragment = new BenefitCalculatorFragment();
            }else if (index == 1) {
                curFragment = new ClosePriceCalculatorFragment();
            }
            else
             {
                 curFragment = new ForceCloseCalculatorFragment();
            }
            ft.add(R.id.container, curFragment, tag);// 添加当前的碎片
        }

        ft.show(curFragment);// 显示新的页面
        ft.commitAllowingStateLoss();// 提交刷新
    }
}
