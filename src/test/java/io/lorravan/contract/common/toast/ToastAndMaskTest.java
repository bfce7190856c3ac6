/*
 * Checks that ToastUtil shows no toast for an empty message and the text for a non-empty one, and
 * that StringUtils masks phone numbers and email addresses for display.
 */
package io.lorravan.contract.common.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import io.lorravan.contract.common.R;
import io.lorravan.contract.common.utlis.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastAndMaskTest {

    @Test
    public void toastsShowTheirMessageAndEmptyOnesNothing() {
        ToastUtil.showShortToast(RuntimeEnvironment.getApplication(), "");
        assertNull(ShadowToast.getLatestToast());
        ToastUtil.showSuccessToast(RuntimeEnvironment.getApplication(), "Saved");
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Saved", message.getText().toString());
    }

    @Test
    public void accountsAreMaskedForDisplay() {
        // For an 11-digit number the first three and last four digits stay; in an email the local
        // part keeps its first and last letters around four stars.
        assertEquals("138****5678", StringUtils.maskPhone("13812345678"));
        assertEquals("138****5678", StringUtils.maskSegment("13812345678"));
        assertEquals("a****e@mail.com", StringUtils.maskEmail("alice@mail.com"));
    }
}
