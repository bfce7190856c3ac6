/*
 * Calculator screen that shows a force-close price. createPresenter stores a CoinConfigPresenter
 * built with a SettlePriceCalculator in the inherited controller field. Every edit of the balance
 * field is forwarded to controller.showLabel, and each PositionState passed to showData is written
 * into the result view. A negative instrument value shows "--", and so does onError.
 */
package io.lorravan.contract.ui.fragment.calculator;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.mvp.presenter.config.CoinConfigPresenter;
import io.lorravan.contract.util.risk.PositionState;
import io.lorravan.contract.util.risk.SettlePriceCalculator;
import io.lorravan.contract.widget.DecimalInputWatcher;

import org.jetbrains.annotations.Nullable;

public class FullSingleCalculatorFragment extends AbsCalculatorFragment {

    private EditText balanceInput;
    private TextView forceClosePriceView;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is kept in the inherited controller field, and null is what goes back to
        // the base class.
        controller = new CoinConfigPresenter(this, new SettlePriceCalculator());
        return null;
    }

    @Override
    void clearResults() {
        // Clearing the balance text also fires the text watcher, which sends the new empty text to
        // showLabel.
        balanceInput.setText("");
        controller.showLabel("");
        forceClosePriceView.setText("");
    }

    @Override
    public void showData(PositionState positionState) {
        if (NumberUtils.toDouble(positionState.getInstrument()) >= 0) {
            showPriceText(forceClosePriceView, positionState.getInstrument());
        } else {
            forceClosePriceView.setText("--");
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        balanceInput = view.findViewById(R.id.et_balance);
        forceClosePriceView = view.findViewById(R.id.tv_forceClosePrice);
        // Both views are looked up before the base setup runs, so they are already set if that
        // setup calls back into this fragment.
        super.initViewsAndEvents(view);
        balanceInput.addTextChangedListener(new DecimalInputWatcher(balanceInput) {
            @Override
            public void afterTextChanged(@Nullable Editable editable) {
                super.afterTextChanged(editable);
                // A null Editable sends an empty label, so showLabel never receives null from this
                // watcher.
                if (editable == null) {
                    controller.showLabel("");
                } else {
                    controller.showLabel(editable.toString());
                }
            }
        });
    }

    @Override
    public void onError() {
        forceClosePriceView.setText("--");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_calculator_forceclose_fullsingle;
    }
}
