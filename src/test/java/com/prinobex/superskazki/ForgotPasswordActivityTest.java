/*
 * Runs the password reset against the stub server. The test registers a fresh user, reaches
 * ForgotPasswordActivity from the login screen, and moves through its three layouts, which shown()
 * checks by visibility. The mailed code is read from standard output, where the server prints its
 * mail, by wrapping System.out only while the send step runs. The test ends by logging in with the
 * new password. The second test shows that an unknown address leaves the e-mail layout visible and
 * the code layout gone.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Forgot password in three steps (e-mail, code from the server's mail log, new password), then login. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private static boolean shown(ForgotPasswordActivity screen, int layout) {
        return screen.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void resetWithMailedCodeThenLogin() throws Exception {
        AppHost.start();
        // The server is started only once for all tests, so a nanoTime suffix keeps each run's
        // address from matching an account that is already registered.
        String email = "forgot+" + System.nanoTime() + "@example.com";
        RegisterActivityTest.registerUser(email, "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.loginIntent()).setup().get();
        login.findViewById(R.id.tv_forgotpass).performClick();
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                LoginActivityTest.nextStarted("the forgot-password screen")).setup().get();

        // Step 1: the e-mail; the code arrives by mail, which the server writes to its log.
        ((EditText) screen.findViewById(R.id.et_forgot_email)).setText(email);
        PrintStream out = System.out;
        // StringBuffer is synchronized, so lines printed from the server's threads are appended
        // without mixing. Each line is also passed on to the real output.
        StringBuffer log = new StringBuffer();
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                log.append(line).append('\n');
                super.println(line);
            }
        });
        try {
            screen.findViewById(R.id.button_forgot_send).performClick();
            AppHost.waitUntil("the code step", () -> shown(screen, R.id.ll_forgotpass_code));
        } finally {
            System.setOut(out);
        }
        Matcher mail = Pattern.compile("MAIL to " + Pattern.quote(email) + ": your password reset code is (\\d{4})").matcher(log.toString());
        assertTrue(mail.find());
        String code = mail.group(1);

        // Step 2: a wrong code is refused with the server's message; the right one moves on.
        ((EditText) screen.findViewById(R.id.et_forgot_code)).setText(code.equals("1111") ? "2222" : "1111");
        // The wrong code is 2222 when the mailed code is 1111, and 1111 otherwise, so it never
        // equals the real code.
        screen.findViewById(R.id.button_forgot_code).performClick();
        AppHost.waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong or expired code", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen, R.id.ll_forgotpass_code));
        ((EditText) screen.findViewById(R.id.et_forgot_code)).setText(code);
        screen.findViewById(R.id.button_forgot_code).performClick();
        AppHost.waitUntil("the new-password step", () -> shown(screen, R.id.ll_forgotpass_new));

        // Step 3: an empty confirmation is marked on the confirmation field, then the new password is sent.
        EditText newPassword = screen.findViewById(R.id.et_forgot_newpass);
        EditText confirm = screen.findViewById(R.id.et_forgot_newpass_confirm);
        newPassword.setText("new123");
        screen.findViewById(R.id.button_forgot_newpass).performClick();
        // The empty confirmation puts the error on the confirm field only, and the new-password
        // field has none.
        assertEquals(screen.getString(R.string.enter_cpassword), confirm.getError().toString());
        assertNull(newPassword.getError());
        confirm.setText("new123");
        screen.findViewById(R.id.button_forgot_newpass).performClick();
        Intent next = LoginActivityTest.nextStarted("the login screen");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());

        // loggedIn is cleared so the final check shows that this login set it.
        AppState.loggedIn = false;
        LoginActivityTest.login(next, email, "new123", false);
        assertEquals(MainActivity.class.getName(), LoginActivityTest.nextStarted("the main screen").getComponent().getClassName());
        assertTrue(AppState.loggedIn);
    }

    @Test
    public void unknownEmailStaysOnFirstStep() throws Exception {
        AppHost.start();
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_forgot_email)).setText("nobody" + System.nanoTime() + "@example.com");
        screen.findViewById(R.id.button_forgot_send).performClick();
        AppHost.waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        // After the refusal the e-mail layout stays visible and the code layout is gone, so the
        // screen did not move to the next step.
        assertTrue(shown(screen, R.id.ll_forgotpass_email));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_forgotpass_code).getVisibility());
    }
}
