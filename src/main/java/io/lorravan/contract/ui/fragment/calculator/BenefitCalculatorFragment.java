/*
 * Profit calculator. Its controller is a CoinConfigPresenter built with a ProfitRateCalculator,
 * and showData renders the opening margin, the profit and loss, and the profit rate.
 */
package io.lorravan.contract.ui.fragment.calculator;

import android.view.View;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.ext.NumberFormatter;
import io.lorravan.contract.mvp.presenter.config.CoinConfigPresenter;
import io.lorravan.contract.util.risk.PositionState;
import io.lorravan.contract.util.risk.ProfitRateCalculator;

public class BenefitCalculatorFragment extends AbsCalculatorFragment {
    private TextView marginText;
    private TextView benefitText;
    private TextView benefitRateText;
    @Override
    protected BasePresenter createPresenter() {
        // The calculation is driven by the TaskListener controller, so no separate MVP presenter
        // is returned.
        controller = new CoinConfigPresenter(this, new ProfitRateCalculator());
        return null;
    }


    @Override
    void clearResults() {
        marginText.setText("");
        benefitRateText.setText("");
        benefitText.setText("");
    }

    @Override
    public void showData(PositionState data) {
        // The margin text set here is replaced two lines below by the precision-formatted value
        // from showPrice.
        String usdtMargin = NumberUtils.formatNumber(data.getOpenMargin());
        marginText.setText(usdtMargin);
        showPrice(marginText, data.getOpenMargin());
        String benefitText = NumberFormatter.formatFixed(NumberUtils.toDouble(Double.valueOf(data.getPnl())), 2);
        this.benefitText.setText(benefitText);

        // The result is shown with two decimals and a percent sign appended.
        String benefitRateText = NumberFormatter.formatFixed(NumberUtils.toDouble(data.getResult()), 2);
        this.benefitRateText.setText(benefitRateText + "%");
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // These lookups come before super because super's setup can reach clearResults, through
        // the listener's first pair and resetLever, and clearResults would otherwise touch null
        // views.
        marginText = view.findViewById(R.id.tv_calculateMargin);
        benefitText = view.findViewById(R.id.tv_calculateBenefit);
        benefitRateText = view.findViewById(R.id.tv_calculateBenefitRate);
        super.initViewsAndEvents(view);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_calculator_benefit;
    }
}
