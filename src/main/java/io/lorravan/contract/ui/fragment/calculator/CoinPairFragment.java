/*
 * Trading-pair picker shown inside the calculators. It copies the app's symbol list, selects the
 * first pair, labels it "<name>/USDT" plus the contract string, and reports each selection to both
 * the controller and the listener. setupPair needs both the label view and the controller, so it
 * runs from both setController and initViewsAndEvents, and only the call that finds both present
 * does anything.
 */
package io.lorravan.contract.ui.fragment.calculator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseFragment;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.ext.NumberTextKt;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.presenter.TaskListener;
import io.lorravan.contract.ui.dialog.select.SelectCoinPairDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易对选择框
 */
public class CoinPairFragment extends BaseFragment {

    private TextView switchPairText;

    /**
     * Copy of the symbol list; the dialog's positions index into it.
     */
    List<LorravanCoinsConfig> coinsList;
    LorravanCoinsConfig coinsConfig;

    private TaskListener controller;

    private CoinPairListener listener;

    public void setController(TaskListener controller) {
        this.controller = controller;
        setupPair();
    }

    /**
     * If a pair was already chosen before the listener arrived, it is delivered to the listener
     * immediately.
     */
    public void setListener(CoinPairListener listener) {
        this.listener = listener;
        if (coinsConfig != null && listener != null) {
            listener.onCoinPairChanged(coinsConfig);
        }
    }

    /**
     * Each successful run resets the selection to the first pair. If the symbol list is empty, the
     * host activity is closed instead, since there is nothing to calculate with.
     */
    private void setupPair() {
        if (switchPairText != null && controller != null) {
            switchPairText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPairDialog();
                }
            });
            coinsList = new ArrayList<>(CommonDataHelper.INSTANCE.getSymbolList());
            if (coinsList == null || coinsList.isEmpty()) {
                hostActivity().finish();
                return;
            }
            coinsConfig = coinsList.get(0);
            switchPairText.setText(coinsConfig.getName() + "/USDT "+ NumberTextKt.getString(R.string.str_contract,getContext()));
            controller.showCoinsConfig(coinsConfig);
            if (listener != null) {
                listener.onCoinPairChanged(coinsConfig);
            }
        }
    }

    /**
     * The dialog preselects the current pair's index in coinsList. A pick updates the stored pair,
     * the controller, the label and the listener, in that order.
     */
    private void showPairDialog() {
        SelectCoinPairDialog dialog = new SelectCoinPairDialog();
        dialog.setData(coinsList);
        dialog.setSelect(coinsList.indexOf(coinsConfig));
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                coinsConfig = coinsList.get(position);
                controller.showCoinsConfig(coinsConfig);
                switchPairText.setText(coinsConfig.getName() + "/USDT "+ NumberTextKt.getString(R.string.str_contract,getContext()));
                if (listener != null) {
                    listener.onCoinPairChanged(coinsConfig);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    protected void initViewsAndEvents(View view) {
        switchPairText = view.findViewById(R.id.tv_switchPair);
        setupPair();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_calculator_coinpair;
    }

    public interface CoinPairListener {
        void onCoinPairChanged(LorravanCoinsConfig config);
    }
}
