/*
 * Sets the colour style to type 1, opens the k-line colour popup from the settings screen, taps
 * the red-up choice, and checks that the rise colour becomes R.color.fall and that the main screen
 * is started again.
 */
package io.lorravan.contract.ui.activity.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.login.LoginFlows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Settings: choosing red for rising prices swaps the rise colour and restarts the main screen. */
public class KlineColourTest extends LoginFlows {

    @Test
    public void redUpSwapsTheRiseColour() throws Exception {
        // Starting from type 1 makes the tap a real change of style.
        ColorStyleUtils.setColorType(1);
        SystemSettingActivity settings = open(SystemSettingActivity.class);
        settings.findViewById(R.id.rl_kline_color).performClick();
        PopupWindow[] choice = new PopupWindow[1];
        waitFor(() -> (choice[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null, "the colour choice");
        View redUp = choice[0].getContentView().findViewById(R.id.view_redUp);
        // The popup is laid out after it is shown, so the choice is checked and clicked only once
        // it has a size.
        waitFor(() -> redUp.getWidth() > 0 && redUp.getHeight() > 0, "the red-up choice laid out");
        // The label check makes sure the view tapped is the one shown as color_type2.
        assertEquals(settings.getString(R.string.color_type2), ((TextView) ((ViewGroup) redUp).getChildAt(0)).getText().toString());
        redUp.performClick();

        // Rising prices now use the colour resource otherwise used for falls.
        assertEquals(R.color.fall, ColorStyleUtils.getRiseColor());
        next(LorravanMainActivity.class);
    }
}
