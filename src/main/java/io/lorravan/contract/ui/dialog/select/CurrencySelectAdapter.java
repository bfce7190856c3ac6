/*
 * Adapter for account currency balances that shows each currency's upper-cased name and its logo;
 * the base adapter makes the logo visible because showLogo returns true.
 */
package io.lorravan.contract.ui.dialog.select;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.manager.CoinLogoLoader;

public class CurrencySelectAdapter extends SelectAdapter<LorravanUserBalances.AccountsBean.CurrenciesBean> {
    public CurrencySelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean showLogo() {
        return true;
    }

    @Override
    public void bindItem(LorravanUserBalances.AccountsBean.CurrenciesBean item, View convertView, int position) {
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(item.getName().toUpperCase());

        // The logo is looked up by display code, not by name; rows are recycled, so the image is
        // set again on every bind.
        CoinLogoLoader.loadCoinLogo(item.getDisplayCode(), context, (ImageView) convertView.findViewById(R.id.iv_logo));
    }
}
