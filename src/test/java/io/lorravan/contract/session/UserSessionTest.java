/*
 * Checks that a login saved in preferences comes back after the static UserSession is thrown away.
 * saveLogin writes the user with its token and email through AppPreferences. restartSession then
 * clears the session's static fields by reflection and calls getInstance again, and that call must
 * rebuild the session from preferences. The order matters: the login is saved first and the
 * session is restarted second.
 */
package io.lorravan.contract.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.bean.UserLorravan;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login kept in preferences is restored when the session starts again. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /** As a new process would: the in-memory session is gone, the preferences stay, BaseApp restores. */
    private static void restartSession() throws Exception {
        // Both static fields are cleared so that nothing held in memory survives. The names must
        // match UserSession's private fields exactly, or getDeclaredField throws
        // NoSuchFieldException.
        for (String name : new String[]{"instance", "user"}) {
            Field field = UserSession.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // This fresh getInstance call is the step that has to read the saved login back; the
        // assertions only look at its result.
        UserSession.getInstance();
    }

    private static void saveLogin(String token) {
        UserLorravan user = new UserLorravan();
        user.setAccessToken(token);
        user.setEmail("trader@example.com");
        AppPreferences.saveHpxUser(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void loginSurvivesARestartOfTheSession() throws Exception {
        saveLogin("token-kept");
        restartSession();

        assertTrue(UserSession.isLoggedIn());
        assertEquals("token-kept", UserSession.getInstance().getToken());
        assertEquals("trader@example.com", UserSession.getInstance().getUser().getEmail());
    }
}
