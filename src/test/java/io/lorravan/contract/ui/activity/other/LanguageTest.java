package io.lorravan.contract.ui.activity.other;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.mine.ChangeLanguageActivity;
import io.lorravan.login.LoginFlows;

import org.junit.Test;

/** Settings: a language picked in the language screen restarts the main screen and shows in the settings. */
public class LanguageTest extends LoginFlows {

    @Test
    public void aPickedLanguageIsShownInTheSettings() throws Exception {
        ChangeLanguageActivity languages = open(ChangeLanguageActivity.class);
        languages.findViewById(R.id.rl_lang_ko).performClick();
        next(LorravanMainActivity.class);

        SystemSettingActivity settings = open(SystemSettingActivity.class);
        assertEquals("\ud55c\uad6d\uc5b4", ((TextView) settings.findViewById(R.id.tv_lang)).getText().toString());
        assertEquals("ko", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
