/*
 * Country picker dialog with search enabled, rows drawn by KycCountryAdapter, and the
 * country-selection title set after the base view setup.
 */
package io.lorravan.contract.ui.activity.kyc;

import android.view.View;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.dialog.select.SelectAdapter;
import io.lorravan.contract.ui.dialog.select.SelectDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectCountryDialog extends SelectDialogFragment {
    @Override
    protected boolean searchAble() {
        return true;
    }

    @NotNull
    @Override
    public SelectAdapter<?> getAdapter() {
        // Builds a fresh KycCountryAdapter on each call.
        return new KycCountryAdapter(getContext());
    }

    @Override
    protected boolean onFilter(@Nullable Object item, @NotNull String searchText) {
        return super.onFilter(item, searchText);
    }

    @Override
    public void initViewAndEvents(@NotNull View view) {
        super.initViewAndEvents(view);
        // Set after super.initViewAndEvents, so it replaces any title the base setup applies.
        setTitle(R.string.kyc_select_country);
    }
}
