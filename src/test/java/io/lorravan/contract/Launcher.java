/*
 * Runs the whole app end to end: main runs this class's single test through JUnitCore and turns
 * the outcome into the exit status. The test points the app's saved REST and socket URLs at the
 * server it is given, opens the launcher activity, waits for the main screen, and then waits for a
 * live price in the home tab's market list. run moves the main looper forward in step with real
 * time so that background threads and posted callbacks both progress, and price searches the view
 * tree for a shown price. Finally the test prints the tab titles and one price row and saves a
 * picture of each tab.
 */
package io.lorravan.contract;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import io.lorravan.contract.ui.activity.StartUpActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.LoginFlows;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (README, "Build and test"): the stand-in server on loopback, its routes saved
 * as the user's route settings, the launcher under Robolectric, then the main screen's five tabs
 * printed and drawn to target/screens/. Not a test: its name keeps it out of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends LoginFlows {

    public static void main(String[] args) {
        // The property is set before JUnitCore creates any Robolectric runner, so the runner sees
        // it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // A failure's trace is printed, and wasSuccessful maps to exit status 0 or 1.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the app for ms milliseconds, its clock in step with the market socket's, or until done. */
    private static void run(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so one that is already true returns at once,
        // while run(2000, () -> false) always waits the full two seconds.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            // idleFor moves the paused main looper's clock forward by 50 ms and runs the tasks
            // that are due, and the sleep gives real threads, such as the sockets, real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * This is a depth-first search that returns the first match in child order. A match must be
     * shown, at least partly on screen and contain a digit, so a placeholder such as "--" does not
     * count.
     */
    private static TextView price(View v) {
        if (v instanceof TextView && v.getId() == R.id.zhang_price_tv1 && v.isShown() && v.getGlobalVisibleRect(new Rect())
                && ((TextView) v).getText().toString().matches(".*\\d.*")) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = price(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All three URLs are written before StartUpActivity opens.
        AppPreferences.setOssHttpUrl(app, server.getRestBaseUrl());
        AppPreferences.setOssWsUrl(app, server.getPrivateWsUrl());
        AppPreferences.setOssWsUrl2(app, server.getPublicWsUrl());
        System.out.println("stand-in server: " + server.getRestBaseUrl() + " " + server.getPublicWsUrl());

        open(StartUpActivity.class);
        // One second of start-up passes before the main screen is taken.
        run(1000, () -> false);
        LorravanMainActivity main = next(LorravanMainActivity.class);
        View decor = main.getWindow().getDecorView();
        run(2000, () -> false);
        ((ViewPager) decor.findViewById(R.id.vpRank)).setCurrentItem(1, false); // the home tab's market list
        // This waits up to fifteen seconds but stops as soon as a price shows; the following three
        // seconds always run.
        run(15000, () -> price(decor) != null);
        run(3000, () -> false);

        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_exchange, R.id.tv_tab_contract, R.id.tv_tab_task, R.id.tv_tab_assets};
        StringBuilder titles = new StringBuilder();
        // The titles are joined with " | " and no separator comes before the first.
        for (int tab : tabs) titles.append(titles.length() == 0 ? "" : " | ").append(((TextView) main.findViewById(tab)).getText());
        System.out.println("tabs: " + titles);
        TextView price = price(decor);
        // The AssertionError fails the test, so main exits with status 1.
        if (price == null) throw new AssertionError("no price from the market socket in the home tab's market list");
        View row = (View) price.getParent();
        while (row.findViewById(R.id.zhang_name_tv1) == null) row = (View) row.getParent();
        System.out.println("price: " + ((TextView) row.findViewById(R.id.zhang_name_tv1)).getText() + "/USDT "
                + price.getText());

        File dir = new File("target/screens");
        // The directory is relative to the working directory and is created if missing.
        dir.mkdirs();
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            run(2000, () -> false);
            // The bitmap matches the decor view's size, and draw renders the whole window as it
            // stands after two seconds on that tab.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            // substring(7) drops "tv_tab_", so tv_tab_home becomes tab1-home.png and tv_tab_assets
            // becomes tab5-assets.png.
            File file = new File(dir, "tab" + (i + 1) + "-" + app.getResources().getResourceEntryName(tabs[i]).substring(7) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file.getPath());
        }
    }
}
