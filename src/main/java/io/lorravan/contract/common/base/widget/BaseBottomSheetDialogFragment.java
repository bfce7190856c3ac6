package io.lorravan.contract.common.base.widget;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Common parent of the app's bottom sheets; subclasses build their own view and set their style.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Log tag: the simple name of the concrete sheet class.
     */
    protected final String TAG = getClass().getSimpleName();
}
