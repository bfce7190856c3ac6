/*
 * Adapter for coin configs that shows each coin's upper-cased name with a second suffix appended,
 * except at one chosen row, and hides the logo.
 */
package io.lorravan.contract.ui.dialog.select;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;

public class CoinSelectAdapter extends SelectAdapter<LorravanCoinsConfig> {
    private String suffix2;
    /**
     * -1 matches no row position, so by default every row gets suffix2.
     */
    private int plainIndex = -1;

    public CoinSelectAdapter(Context context) {
        this(context, "");
    }

    public CoinSelectAdapter(Context context, String suffix2) {
        this(context, suffix2, -1);
    }

    public CoinSelectAdapter(Context context, String suffix2, int plainIndex) {
        super(context);
        this.suffix2 = suffix2;
        this.plainIndex = plainIndex;
    }

    @Override
    protected boolean showLogo() {
        return false;
    }

    @Override
    public void bindItem(LorravanCoinsConfig lorravanCoinsConfig, View convertView, int position) {
        TextView tvName = convertView.findViewById(R.id.tv_name);
        // Example: name "abc", suffix2 "-x" and plainIndex 0 give "ABC" on row 0 and "ABC-x" on
        // row 1.
        if (plainIndex == position) {
            tvName.setText(lorravanCoinsConfig.getName().toUpperCase());
        } else {
            tvName.setText(lorravanCoinsConfig.getName().toUpperCase() + suffix2);
        }
    }
}
