/*
 * Close-price calculator. It adds a target-profit input to the shared fields and sends it to the
 * controller's notice slot. The resulting close price is shown with the pair's price precision.
 */
package io.lorravan.contract.ui.fragment.calculator;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.mvp.presenter.config.CoinConfigPresenter;
import io.lorravan.contract.util.risk.ClosePriceCalculator;
import io.lorravan.contract.util.risk.PositionState;
import io.lorravan.contract.widget.DecimalInputWatcher;

import org.jetbrains.annotations.NotNull;

public class ClosePriceCalculatorFragment extends AbsCalculatorFragment {

    private TextView closePriceText;
    private EditText profitInput;
    @Override
    protected BasePresenter createPresenter() {
        controller = new CoinConfigPresenter(this, new ClosePriceCalculator());
        return null;
    }


    @Override
    void clearResults() {
        // Clearing the profit field also pushes an empty string to the notice slot directly,
        // because this can run during super's setup, before the watcher below is attached.
        profitInput.setText("");
        closePriceText.setText("");
        controller.showNotice("");
    }

    @Override
    public void showData(PositionState data) {
        // The computed close price is read from the state's margin field.
        showPrice(closePriceText, data.getMargin());
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The views are found before super, since super's setup can call clearResults, which uses
        // both of them.
        closePriceText = view.findViewById(R.id.tv_closePrice);
        profitInput = view.findViewById(R.id.et_profit);
        super.initViewsAndEvents(view);
        profitInput.addTextChangedListener(new DecimalInputWatcher(profitInput) {
            @Override
            public void afterTextChanged(@NotNull Editable editable) {
                super.afterTextChanged(editable);
                // A null editable is sent to the controller as an empty string.
                if (editable == null) {
                    controller.showNotice("");
                } else {
                    controller.showNotice(editable.toString());
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_calculator_closeprice;
    }
}
