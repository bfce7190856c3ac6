/*
 * Opens the language screen, taps the Korean row once it is laid out, and checks that the
 * restarted main screen labels its assets tab in the chosen language.
 */
package io.lorravan.contract.ui.activity.other;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.mine.ChangeLanguageActivity;
import io.lorravan.login.LoginFlows;

import org.junit.Test;

/** Settings: the language picked in the language screen is the language of the restarted main screen. */
public class LanguageTest extends LoginFlows {

    @Test
    public void thePickedLanguageShowsOnTheRestartedMainScreen() throws Exception {
        ChangeLanguageActivity languages = open(ChangeLanguageActivity.class);
        View korean = languages.findViewById(R.id.rl_lang_ko);
        waitFor(() -> korean.getWidth() > 0 && korean.getHeight() > 0, "the Korean row laid out");
        // The row's first child is its label; the expected texts here and below are written as
        // Unicode escapes.
        assertEquals("\ud55c\uad6d\uc5b4", ((TextView) ((ViewGroup) korean).getChildAt(0)).getText().toString());
        korean.performClick();

        // Picking a language starts LorravanMainActivity again, and its tab text comes from the
        // resources for the chosen language.
        LorravanMainActivity main = next(LorravanMainActivity.class);
        assertEquals("\uc790\uc0b0", ((TextView) main.findViewById(R.id.tv_tab_assets)).getText().toString());
    }
}
