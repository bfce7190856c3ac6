/*
 * Selection dialog fragment whose rows are plain strings, each shown as-is through a new
 * StringSelectAdapter.
 */
package io.lorravan.contract.ui.dialog.select;

import org.jetbrains.annotations.NotNull;

public class SimpleSelectFragment extends SelectDialogFragment {
    @NotNull
    @Override
    public SelectAdapter<?> getAdapter() {
        return new StringSelectAdapter(getContext());
    }
}
