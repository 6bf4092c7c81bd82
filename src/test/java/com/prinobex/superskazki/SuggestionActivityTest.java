/*
 * Checks that SuggestionActivity sends a suggestion only for a logged-in user. Logged out, the
 * submit button opens LoginActivity with "from" set to "app". After AppHost.logInDemo the same
 * filled form is sent, the answer dialog shows, both fields are emptied, and no further activity
 * is started.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Suggest a tale (song_suggest), logged in; logged out the login screen opens instead. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    @Test
    public void loggedInSuggestionIsSentAndLoggedOutOpensLogin() throws Exception {
        AppHost.start();
        // Set before the screen is built, so the first submit runs logged out.
        AppState.loggedIn = false;
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.et_sugg_title);
        TextView desc = screen.findViewById(R.id.et_sugg_desc);
        title.setText("Снежная королева");
        desc.setText("Андерсен, пожалуйста");
        screen.findViewById(R.id.button_sugg_submit).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("app", login.getStringExtra("from"));

        // As LoginActivity leaves it after the demo user's user_login.
        AppHost.logInDemo();
        screen.findViewById(R.id.button_sugg_submit).performClick();
        // The first dialog to appear is the answer; its message text comes from the server.
        AppHost.waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Thank you! We will look at your suggestion", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", title.getText().toString());
        assertEquals("", desc.getText().toString());
        // The earlier login intent was already consumed, so null here means the logged-in submit
        // started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
