/*
 * Decides from window geometry alone whether the soft keyboard is up; no keyboard callback is
 * involved.
 */
package io.lorravan.contract.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Soft keyboard state of an activity's window.
 */
public class KeyboardUtils {

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window's root view,
     * measured as the root height less the visible display frame.
     */
    public static boolean isKeyboardShown(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // visible.bottom is where the uncovered part of the window ends, so the difference is the
        // height hidden at the bottom, e.g. root 2000 and bottom 1400 give 600.
        int covered = rootView.getHeight() - visible.bottom;
        // 600 > 2000 / 4 = 500 counts as shown; a covered height of 500 or less counts as hidden.
        return covered > rootView.getHeight() / 4;
    }
}
