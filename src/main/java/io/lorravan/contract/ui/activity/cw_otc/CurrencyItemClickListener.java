/*
 * Handles a pick in the legal-currency dialog: choosing a row other than the current one puts the
 * currency on the activity's binding, saves it through MMKVManager, closes the dialog and asks the
 * activity to reset input and refresh.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.view.View;
import android.widget.AdapterView;

import io.lorravan.contract.databinding.ActivityCwOtcBinding;
import io.lorravan.contract.manager.MMKVManager;

import java.util.List;

class CurrencyItemClickListener implements AdapterView.OnItemClickListener{

    final List<String> list;
    final OtcActivity activity;
    final SelectLegalCurrencyDialog dialog;
    final int selectIndex;

    CurrencyItemClickListener(OtcActivity activity, int selectIndex, List<String> list, SelectLegalCurrencyDialog dialog) {
        this.activity = activity;
        this.list = list;
        this.dialog = dialog;
        this.selectIndex = selectIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int i, long id) {
        // Tapping the row that is already selected does nothing, and the dialog stays open.
        if(this.selectIndex != i) {
            String legalCurrency = list.get(i);
            activity.cwOtcBinding().setSymbol(legalCurrency);
            MMKVManager.INSTANCE.encodeLegalCurrency(legalCurrency);
            dialog.dismiss();
            activity.resetInputAndRefresh(legalCurrency);
        }
    }
}
