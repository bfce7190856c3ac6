package io.lorravan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.lorravan.contract.StandinTls;
import io.lorravan.contract.common.utlis.ClickUtils;
import io.lorravan.contract.manager.SocketClient;
import io.lorravan.contract.net.http.OssManager;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.bean.UserLorravan;
import io.lorravan.login.event.ManMachineSuccess;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.standin.server.ExchangeState;
import io.lorravan.standin.server.StandinExchangeServer;

/**
 * Base of the login module's screen tests: one stand-in server a class, the app's REST clients and account socket
 * pointed at it as the splash does with saved routes, nobody logged in at the start of a test,
 * and helpers that drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class LoginFlows {

    protected static final String PWD = "Abcdef12";
    protected static StandinExchangeServer server;
    protected ExchangeState state;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinTls.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void useServer() {
        state = server.getState();
        OssManager.setUrlApp(server.getRestBaseUrl());
        Constants.socketUrl = server.getPrivateWsUrl();
        UserSession.getInstance().clear();
    }

    @After
    public void closeScreens() throws InterruptedException {
        closeAll();
        SocketClient.getInstance().disconnect();
        StandinTls.stopMarketSocket();
    }

    /** Runs the main looper (network answers arrive there) until done holds. */
    protected static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first fragment of that class anywhere under the manager. */
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Types into an EditText, or into the first EditText inside a compound field. */
    protected static void type(View field, String text) {
        EditText edit = findEdit(field);
        assertNotNull("no text field in " + field, edit);
        edit.setText(text);
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * A tap the app's debounce (ClickUtils, taps closer than 500 ms are dropped) lets through: its
     * static last-tap time outlives a test while the test clock starts again, so it is cleared.
     */
    protected static void tapAfterAPause(View button) throws ReflectiveOperationException {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        button.performClick();
    }

    /** What the captcha page's jsBridge posts once the user has passed it. */
    protected static void passCaptcha(String source) {
        EventBus.getDefault().post(new ManMachineSuccess("ticket-1", "rand-1", source));
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Brings a screen up as the system would; closeAll takes it down again. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** The screen made again as after a rotation: its state saved, then restored into a new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) return (T) controller.recreate().get();
        }
        throw new IllegalArgumentException("not opened here: " + screen);
    }

    /**
     * Destroys the screens a test opened, so none is left subscribed to the app-wide EventBus
     * (a captcha result of a later test would reach it).
     */
    protected static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
        opened.clear();
    }

    /** Waits for the next screen the app starts, checks its class and brings it up with that intent. */
    protected static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                screen.getSimpleName());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return open(screen, started[0]);
    }

    /** A logged-in session for the account, as the app keeps it after a login. */
    protected void logIn(String login) throws ExchangeState.Refused {
        UserLorravan user = new UserLorravan();
        user.setAccessToken(state.login(login, PWD));
        AppPreferences.saveHpxUser(RuntimeEnvironment.getApplication(), user);
    }

    /** Until the profile the app keeps offers an email code: the verification screen offers what it lists. */
    protected static void waitForTheEmailCheck() throws InterruptedException {
        waitFor(() -> LoginManager.INSTANCE.getLoginInterface().getCheckItems().stream().anyMatch(i -> "email".equals(i.getMName())),
                "the profile's check items");
    }

    /** The code the server sent to this address. */
    protected String codeSentTo(String address) throws InterruptedException {
        waitFor(() -> state.lastCode(address) != null, "a code sent to " + address);
        return state.lastCode(address);
    }

    /** On the verification screen: asks for a code, types the one sent to the address and confirms. */
    protected void verifyByCode(SecurityVerifyActivity verify, String address) throws InterruptedException {
        verify.findViewById(R.id.tvSend).performClick();
        type(verify.findViewById(R.id.etCode), codeSentTo(address));
        verify.findViewById(R.id.tvConfirm).performClick();
    }
}
