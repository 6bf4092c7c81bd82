/*
 * Tests the sign-up form. registerUser builds the same user_register request the app sends and
 * reads the new id from the reply, so other tests can create accounts without the form. The
 * helpers type and fill enter text key by key and submit it. One test goes from the login screen
 * to sign-up, registers, logs in, and then repeats the e-mail to see the server's refusal on the
 * field. The other runs seven bad inputs and checks that each error lands on the first invalid
 * field.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register: sign-up from the login screen, then login; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** A user made on the server with the app's own request; returns the user id (set-up for other tests). */
    static String registerUser(String email, String password) throws Exception {
        // The birthday 01/01/2015 passed here is the one ProfileActivityTest expects a new profile
        // to start with.
        String reply = ApiClient.send(AppState.apiUrl, new SongActions(RuntimeEnvironment.getApplication()).buildApiRequest(
                "user_register", 0, "", "", "01/01/2015", "", "", "", "", "normal", "", "", "", "", "", email, password, "Тест", "", "", "", null));
        // The reply's ONLINE_MP3 array holds the new user in its first element. A reply without it
        // throws a JSONException, which fails the calling test.
        return new JSONObject(reply).getJSONArray("ONLINE_MP3").getJSONObject(0).getString("user_id");
    }

    /** Types the text at the cursor, one key at a time, as a keyboard does. */
    static void type(EditText field, String text) {
        field.requestFocus();
        // Each character is its own insert at the current cursor, so text watchers on the field
        // see every key. The cursor is read again before each key, so each character lands after
        // any slashes the birthday field adds.
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    private static RegisterActivity fill(String name, String birthday, String email, String password, String confirm) {
        // A new screen is built on each call, so no text or error from an earlier case carries
        // over.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.findViewById(R.id.et_regis_name), name);
        type(register.findViewById(R.id.et_regis_birthday), birthday);
        type(register.findViewById(R.id.et_regis_email), email);
        type(register.findViewById(R.id.et_regis_password), password);
        type(register.findViewById(R.id.et_regis_cpassword), confirm);
        register.findViewById(R.id.button_register).performClick();
        return register;
    }

    private static String error(RegisterActivity register, int field) {
        CharSequence error = ((EditText) register.findViewById(field)).getError();
        // Null means the field shows no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void signUpThenLogin() throws Exception {
        AppHost.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.loginIntent()).setup().get();
        login.findViewById(R.id.tv_login_signup).performClick();
        // The sign-up link only starts RegisterActivity; fill then builds the form separately.
        assertEquals(RegisterActivity.class.getName(), LoginActivityTest.nextStarted("sign-up").getComponent().getClassName());

        String email = "reg" + System.nanoTime() + "@example.com";
        RegisterActivity register = fill("Маша", "24122016", email, "abc123", "abc123");
        // Typed as 24122016, the birthday is shown as 24/12/2016.
        assertEquals("24/12/2016", ((EditText) register.findViewById(R.id.et_regis_birthday)).getText().toString());
        Intent next = LoginActivityTest.nextStarted("the login screen");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Registration successful, you can log in now", ShadowToast.getTextOfLatestToast());
        // After a successful sign-up, the screen starts the login screen, shows the success toast
        // and finishes itself.
        assertTrue(register.isFinishing());

        // Cleared so that the check below proves this login set it.
        AppState.loggedIn = false;
        LoginActivityTest.login(next, email, "abc123", false);
        assertEquals(MainActivity.class.getName(), LoginActivityTest.nextStarted("the main screen").getComponent().getClassName());
        assertTrue(AppState.loggedIn);
        assertEquals("Маша", AppState.user.getName());
        assertEquals("24/12/2016", AppState.user.getBirthday());

        // The same e-mail again: the server's answer is put on the e-mail field.
        register = fill("Маша", "24122016", email, "abc123", "abc123");
        // An effectively final copy is needed for the lambda, because register is reassigned
        // above.
        RegisterActivity again = register;
        AppHost.waitUntil("the server's answer", () -> error(again, R.id.et_regis_email) != null);
        assertEquals("This email is already registered", error(register, R.id.et_regis_email));
        // The refused sign-up must not start any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void fieldChecksStopAtTheFirstBadField() throws Exception {
        AppHost.start();
        Object[][] cases = { // name, birthday, e-mail, password, confirmation; the field with the error, its text
                {"", "01012015", "a@b.c", "abc123", "abc123", R.id.et_regis_name, R.string.enter_name},
                {"Я", "0101", "a@b.c", "abc123", "abc123", R.id.et_regis_birthday, R.string.enter_birthday_v},
                {"Я", "01012015", "a b@c.d", "abc123", "abc123", R.id.et_regis_email, R.string.error_invalid_email},
                {"Я", "01012015", "a@b.c", "ab1", "ab1", R.id.et_regis_password, R.string.pass_short},
                {"Я", "01012015", "a@b.c", "ABC123", "ABC123", R.id.et_regis_password, R.string.pass_valid},
                {"Я", "01012015", "a@b.c", "abc123", "", R.id.et_regis_cpassword, R.string.enter_cpassword},
                {"Я", "01012015", "a@b.c", "abc123", "abc124", R.id.et_regis_cpassword, R.string.pass_nomatch},
        };
        for (Object[] c : cases) {
            RegisterActivity register = fill((String) c[0], (String) c[1], (String) c[2], (String) c[3], (String) c[4]);
            assertEquals(register.getString((int) c[6]), error(register, (int) c[5]));
        }
        // None of the seven submissions produces a toast, only field errors.
        assertNull(ShadowToast.getLatestToast());
    }
}
