/*
 * Registers a fresh account through RegisterActivityTest, then drives PasswordActivity's three
 * fields and save button against the server. The first test goes through the profile's button and
 * proves the change by logging in again with the new password. The second opens the screen
 * directly with loggedIn forced true and swaps AppState.user to steer which refusal the server
 * sends; every refusal leaves the screen open.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import models.UserInfo;

/** Change the password from the profile, then login with the new one; the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    /**
     * Fills in the current, new and confirm fields, then taps save; the result shows up as a toast
     * or as the screen finishing.
     */
    private static PasswordActivity change(PasswordActivity screen, String current, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.et_pw_actual)).setText(current);
        ((EditText) screen.findViewById(R.id.et_pw_new)).setText(password);
        ((EditText) screen.findViewById(R.id.et_pw_new_confirm)).setText(confirm);
        screen.findViewById(R.id.edit_save_password).performClick();
        return screen;
    }

    @Test
    public void changePasswordThenLoginWithNewOne() throws Exception {
        AppHost.start();
        // The time in nanoseconds gives each run a new address, so registration never meets an
        // account a previous run left behind.
        String email = "pw" + System.nanoTime() + "@example.com";
        RegisterActivityTest.registerUser(email, "old123");
        // logIn clears loggedIn first and checks that the main screen opens, so both registration
        // and the old password are proven to work.
        LoginActivityTest.logIn(email, "old123");

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.bt_change_password).performClick();
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class,
                LoginActivityTest.nextStarted("the password screen")).setup().get();
        change(screen, "old123", "new123", "new123");
        // On success the screen finishes itself once the server has answered, which happens
        // asynchronously.
        AppHost.waitUntil("the change", screen::isFinishing);
        assertEquals("Пароль успешно обновлен", ShadowToast.getTextOfLatestToast());

        // A login with the new password that opens the main screen proves the server stored the
        // change.
        LoginActivityTest.logIn(email, "new123");
    }

    @Test
    public void refusalsKeepTheScreenOpen() throws Exception {
        AppHost.start();
        String email = "pw" + System.nanoTime() + "@example.com";
        String id = RegisterActivityTest.registerUser(email, "old123");
        // Set by hand, since this test opens the password screen without logging in;
        // registerUser's returned id is used below.
        AppState.loggedIn = true;
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();

        // An empty current password and a confirm that differs are refused on the screen itself,
        // with toasts that appear at once without a wait.
        change(screen, "", "new123", "new123");
        assertEquals(screen.getString(R.string.enter_password_old), ShadowToast.getTextOfLatestToast());
        change(screen, "old123", "new123", "new124");
        assertEquals(screen.getString(R.string.pass_nomatch), ShadowToast.getTextOfLatestToast());

        // A wrong current password, then a user the server does not know ("-1").
        AppState.user = new UserInfo(id, "Тест", email, "", "", "", "normal");
        change(screen, "bad123", "new123", "new123");
        AppHost.waitUntil("the refusal", () -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        AppState.user = new UserInfo("999999", "Тест", email, "", "", "", "normal");
        change(screen, "old123", "new123", "new123");
        AppHost.waitUntil("the refusal", () -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // None of the four refusals finished the screen.
        assertFalse(screen.isFinishing());
    }
}
