/*
 * Hosts one ContractBuyFragment set up from the intent extras, under a buy or sell title that
 * matches the direction.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.os.Bundle;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;

/**
 * Order screen of the lighting/mock contract, opened from the buy and sell buttons of
 * LightingFragment. Its extras ("modeType", "positionModel", "direction" long/short, "coins",
 * "price") configure the hosted ContractBuyFragment.
 */
public class ContractTradeActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contract_trade;
    }

    @Override
    protected void initViewsAndEvents() {
        Bundle extras = getIntent().getExtras();
        // Without extras, an empty Bundle lets every read below fall back to its default:
        // direction long, 0 for the ints and 0.0 for the price.
        if (extras == null) {
            extras = new Bundle();
        }
        String direction = extras.getString("direction", "long");

        TextView tvTitle = findViewById(R.id.tvTitle);
        // Only the exact value short gives the sell title; any other direction, including unknown
        // ones, shows buy.
        tvTitle.setText("short".equals(direction) ? R.string.contract_sell : R.string.contract_buy);
        findViewById(R.id.tvBack).setOnClickListener(v -> finish());

        ContractBuyFragment fragment = new ContractBuyFragment();
        fragment.setModeType(extras.getInt("modeType"));
        fragment.setPositionMode(extras.getInt("positionModel"));
        fragment.setDirection(direction);
        String coin = extras.getString("coins");
        // When the extra is absent, setCoin is not called at all.
        if (coin != null) {
            fragment.setCoin(coin);
        }
        fragment.setLastPrice(extras.getDouble("price"));
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
    }
}
