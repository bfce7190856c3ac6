/*
 * Calculator screen whose controller is a CoinConfigPresenter built with a
 * StopLossPriceCalculator. Each PositionState given to showData is written as a price into the
 * single result view, and clearResults blanks that view.
 */
package io.lorravan.contract.ui.fragment.calculator;

import android.view.View;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.mvp.presenter.config.CoinConfigPresenter;
import io.lorravan.contract.util.risk.PositionState;
import io.lorravan.contract.util.risk.StopLossPriceCalculator;

public class IsolatedCalculatorFragment extends AbsCalculatorFragment {
    private TextView forceClosePriceView;

    @Override
    protected BasePresenter createPresenter() {
        controller = new CoinConfigPresenter(this, new StopLossPriceCalculator());
        return null;
    }

    @Override
    void clearResults() {
        forceClosePriceView.setText("");
    }

    @Override
    public void showData(PositionState positionState) {
        // There is no sign check here, so any instrument value, negative included, goes straight
        // to showPriceText.
        showPriceText(forceClosePriceView, positionState.getInstrument());
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The view is looked up before the base setup, so it is set if that setup calls back into
        // this fragment.
        forceClosePriceView = view.findViewById(R.id.tv_forceClosePrice);
        super.initViewsAndEvents(view);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_calculator_forceclose_isolated;
    }
}
