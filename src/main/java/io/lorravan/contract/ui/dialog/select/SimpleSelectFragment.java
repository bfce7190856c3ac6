package io.lorravan.contract.ui.dialog.select;

import nullness.check.annotation.NeverNull;

/**
 * Selection dialog whose list holds plain strings.
 */
public class SimpleSelectFragment extends SelectDialogFragment {
    @NeverNull
    @Override
    public SelectAdapter<?> getAdapter() {
        return new StringSelectAdapter(getContext());
    }
}
