/*
 * Drives LoginActivity, SplashActivity and MainActivity under Robolectric against what
 * AppHost.start() sets up, checking which screen each step starts and what it leaves in AppState
 * and the "setting" shared preferences. Screens hand results on by starting activities, so each
 * check takes the next started intent from the application shadow. The helpers are static and
 * package-visible, and PasswordActivityTest reuses nextStarted and logIn.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.prinobex.checkBok.SmoothCheckBox;
import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import models.UserInfo;

/** Login with remember-me, auto-login at the next start, logout from the drawer, skip; the login form's checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Polls with peek so the started intent stays queued while waiting (the login reply comes back
     * asynchronously), then takes it with getNextStartedActivity so the next call sees only later
     * starts; the string only labels the wait.
     */
    static Intent nextStarted(String what) {
        AppHost.waitUntil(what, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types the account into the login screen and taps "login"; returns the screen. */
    static LoginActivity login(Intent intent, String email, String password, boolean remember) {
        // setup() runs create, start and resume, so the form's views exist before text is typed
        // into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        if (remember) {
            // The remember-me tick is set by tapping its row, ll_checkbox; the first test later
            // reads cb_rememberme back as checked.
            login.findViewById(R.id.ll_checkbox).performClick();
        }
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /** Logs in through the login screen and checks that the main screen opens. */
    static void logIn(String email, String password) {
        // Cleared first, so the assertTrue below can only pass if this login set the flag.
        AppState.loggedIn = false;
        login(loginIntent(), email, password, false);
        assertEquals(MainActivity.class.getName(), nextStarted("the main screen").getComponent().getClassName());
        assertTrue(AppState.loggedIn);
    }

    /**
     * Every test opens the login screen with an empty "from" extra.
     */
    static Intent loginIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "");
    }

    @Test
    public void rememberedLoginFillsFormLogsInAtNextStartAndLogsOutFromDrawer() throws Exception {
        AppHost.start();
        AppState.loggedIn = false;
        login(loginIntent(), "demo@example.com", "demo1234", true);
        assertEquals(MainActivity.class.getName(), nextStarted("the main screen").getComponent().getClassName());
        assertTrue(AppState.loggedIn);
        assertEquals("Демо", AppState.user.getName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The remembered account must not sit in these keys as plain text, yet the form shows it
        // again after logout, so the screen keeps it in some other form.
        assertFalse(prefs.getString("email", "").contains("demo"));
        assertFalse(prefs.getString("pass", "").contains("demo1234"));

        // The next start: the splash logs in with the remembered account.
        AppState.loggedIn = false;
        // A blank user, so the email assertion below can only pass if the splash's auto-login
        // filled it in.
        AppState.user = new UserInfo("", "", "", "", "", "", "normal");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = nextStarted("the main screen after auto-login");
        assertTrue(AppState.loggedIn);
        assertEquals("demo@example.com", AppState.user.getEmail());

        // Logout from the drawer.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        NavigationView drawer = mainActivity.findViewById(R.id.nav_view);
        // While logged in, nav_login is the logout item.
        drawer.getMenu().performIdentifierAction(R.id.nav_login, 0);
        Intent loginAgain = nextStarted("the login screen after logout");
        assertEquals(LoginActivity.class.getName(), loginAgain.getComponent().getClassName());
        assertFalse(AppState.loggedIn);
        // The default is true, so this passes only if logout wrote false under "autologin".
        assertFalse(prefs.getBoolean("autologin", true));

        // The login screen shows the remembered account.
        Activity form = Robolectric.buildActivity(LoginActivity.class, loginAgain).setup().get();
        assertEquals("demo@example.com", ((EditText) form.findViewById(R.id.et_login_email)).getText().toString());
        assertEquals("demo1234", ((EditText) form.findViewById(R.id.et_login_password)).getText().toString());
        // The remember-me box comes back ticked along with the saved account.
        assertTrue(((SmoothCheckBox) form.findViewById(R.id.cb_rememberme)).isChecked());
    }

    @Test
    public void skipOpensMainScreen() throws Exception {
        AppHost.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent()).setup().get();
        // Skip needs no account and no server reply, so the start can be read without waiting.
        login.findViewById(R.id.button_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted("the main screen").getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyEmailAndWrongPasswordAreRefused() throws Exception {
        AppHost.start();
        AppState.loggedIn = false;
        LoginActivity login = login(loginIntent(), "", "demo1234", false);
        // An empty email is caught on the form: the field gets the error and no toast appears, so
        // no request was sent.
        assertEquals(login.getString(R.string.cannot_empty),
                ((EditText) login.findViewById(R.id.et_login_email)).getError().toString());
        assertNull(ShadowToast.getLatestToast());

        login = login(loginIntent(), "demo@example.com", "wrong99", false);
        // A wrong password does reach the server; its refusal shows as a toast that arrives
        // asynchronously.
        AppHost.waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.loggedIn);
        assertFalse(login.isFinishing());
        // The refused login starts no screen and leaves the form open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
