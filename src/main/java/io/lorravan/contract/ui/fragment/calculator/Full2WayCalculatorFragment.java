/*
 * Cross-margin liquidation calculator for two-way positions. It takes a balance plus separate long
 * and short open prices and quantities. Each field feeds its own controller slot: balance to
 * showLabel, long price to showBadge, short price to showTip, long quantity to showTitle and short
 * quantity to showImage. showData displays the liquidation price, or "--" when there is none.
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
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.risk.LockPriceCalculator;
import io.lorravan.contract.util.risk.PositionState;
import io.lorravan.contract.widget.DecimalInputWatcher;

import org.jetbrains.annotations.NotNull;

public class Full2WayCalculatorFragment extends AbsCalculatorFragment {
    private EditText balanceInput;
    private EditText openPriceShortInput;
    private EditText openPriceLongInput;
    private EditText openSheetLongInput;
    private EditText openSheetShortInput;
    private TextView forceCloseText;
    private TextView longText;
    private TextView shortText;


    @Override
    protected BasePresenter createPresenter() {
        controller = new CoinConfigPresenter(this, new LockPriceCalculator());
        return null;
    }

    @Override
    void clearResults() {
        // Every input is blanked, and every controller slot is sent an empty string directly,
        // because this can run during super's setup before the watchers exist.
        balanceInput.setText("");
        openPriceShortInput.setText("");
        openPriceLongInput.setText("");
        openSheetLongInput.setText("");
        openSheetShortInput.setText("");
        controller.showLabel("");
        controller.showBadge("");
        controller.showTip("");
        controller.showTitle("");
        controller.showImage("");
        forceCloseText.setText("");
    }

    /**
     * Long and short are entered together here, so no direction is selected; only the lever reset,
     * which also clears the inputs, runs.
     */
    @Override
    protected void resetToLong() {
        resetLever();
    }

    @Override
    public void showData(PositionState state) {
        // The liquidation price arrives in the state's instrument field. A literal "--" is shown
        // as it is, a non-negative number is formatted with the pair's precision, and a negative
        // value such as "-12.5" is shown as "--".
        String forceClosePrice = state.getInstrument();
        if ("--".equals(forceClosePrice)){
            forceCloseText.setText(forceClosePrice);
            return;
        }
        if(NumberUtils.toDouble(state.getInstrument())>=0){
            showPriceText(forceCloseText, state.getInstrument());
        }else {
            forceCloseText.setText("--");
        }


    }

    @Override
    public void onError() {
        // A failed calculation shows "--" in the result instead of the base class's toast.
        forceCloseText.setText("--");
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // All views are found before super, because super's setup can reach clearResults, which
        // touches every one of them.
        balanceInput = view.findViewById(R.id.et_balance);
        openPriceLongInput = view.findViewById(R.id.et_openPriceLong);
        openPriceShortInput = view.findViewById(R.id.et_openPriceShort);
        openSheetLongInput = view.findViewById(R.id.et_openSheetLong);
        openSheetShortInput = view.findViewById(R.id.et_openSheetShort);
        forceCloseText = view.findViewById(R.id.tv_forceClosePrice);
        longText = view.findViewById(R.id.tv_long);
        shortText = view.findViewById(R.id.tv_short);
        super.initViewsAndEvents(view);
        balanceInput.addTextChangedListener(new DecimalInputWatcher(balanceInput) {
            @Override
            public void afterTextChanged(@NotNull Editable editable) {
                super.afterTextChanged(editable);
                // A null editable is sent to the controller as an empty string; the other watchers
                // below do the same.
                String input = "";
                if (editable != null) {
                    input = editable.toString();
                }
                controller.showLabel(input);
            }
        });
        // The watchers for the sheet and price inputs are each built around the field they are
        // attached to.
        openSheetShortInput.addTextChangedListener(new DecimalInputWatcher(openSheetShortInput) {
            @Override
            public void afterTextChanged(@NotNull Editable editable) {
                super.afterTextChanged(editable);
                String input = "";
                if (editable != null) {
                    input = editable.toString();
                }
                controller.showImage(input);
            }
        });
        openSheetLongInput.addTextChangedListener(new DecimalInputWatcher(openSheetLongInput) {
            @Override
            public void afterTextChanged(@NotNull Editable editable) {
                super.afterTextChanged(editable);
                String input = "";
                if (editable != null) {
                    input = editable.toString();
                }
                controller.showTitle(input);
            }
        });
        openPriceShortInput.addTextChangedListener(new DecimalInputWatcher(openPriceShortInput) {
            @Override
            public void afterTextChanged(@NotNull Editable editable) {
                super.afterTextChanged(editable);
                String input = "";
                if (editable != null) {
                    input = editable.toString();
                }
                controller.showTip(input);
            }
        });
        openPriceLongInput.addTextChangedListener(new DecimalInputWatcher(openPriceLongInput) {
            @Override
            public void afterTextChanged(@NotNull Editable editable) {
                super.afterTextChanged(editable);
                String input = "";
                if (editable != null) {
                    input = editable.toString();
                }
                controller.showBadge(input);
            }
        });
        // The long and short labels use the app's rise and fall colours.
        longText.setTextColor(getContext().getColor(ColorStyleUtils.getRiseColor()));
        shortText.setTextColor(getContext().getColor(ColorStyleUtils.getFallColor()));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_calculator_forceclose_full2way;
    }
}
