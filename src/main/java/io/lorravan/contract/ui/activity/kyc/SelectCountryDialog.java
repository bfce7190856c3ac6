package io.lorravan.contract.ui.activity.kyc;

import android.view.View;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.dialog.select.SelectAdapter;
import io.lorravan.contract.ui.dialog.select.SelectDialogFragment;

import n.c.a.d_2;
import n.c.a.e_2;

/**
 * Searchable selection dialog that lists KYC countries through KycCountryAdapter.
 */
public class SelectCountryDialog extends SelectDialogFragment {
    @Override
    protected boolean searchAble() {
        return true;
    }

    @d_2
    @Override
    public SelectAdapter<?> getAdapter() {
        return new KycCountryAdapter(getContext());
    }

    @Override
    protected boolean onFilter(@e_2 Object item, @d_2 String searchText) {
        // Keeps the base filter unchanged.
        return super.onFilter(item, searchText);
    }

    @Override
    public void initViewAndEvents(@d_2 View view) {
        super.initViewAndEvents(view);
        // The title is set after the base class has set up the view.
        setTitle(R.string.kyc_select_country);
    }
}
