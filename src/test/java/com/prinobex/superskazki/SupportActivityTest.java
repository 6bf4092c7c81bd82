/*
 * Checks SupportActivity reached two ways. From the Settings feedback row, an empty message is
 * refused with an error, and a filled one is sent and finishes the form with a toast. From the
 * report icon of a comment in the comments dialog, the form opens with a message naming the
 * comment id and, after the demo login, the demo email.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import models.Song;

/** Feedback from Settings, and from a comment's report icon with the message filled in. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Test
    public void feedbackFromSettingsAndFromAReportedComment() throws Exception {
        AppHost.start();
        AppState.loggedIn = false;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.linearLayoutFeedback).performClick();
        // The form is built from the very intent the feedback row started.
        SupportActivity form = Robolectric.buildActivity(SupportActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText message = form.findViewById(R.id.et_support_message);
        // Sending with an empty message sets an error on the field and does not finish the form.
        form.findViewById(R.id.button_support_send).performClick();
        assertNotNull(message.getError());
        message.setText("Добавьте, пожалуйста, сказки Бажова");
        form.findViewById(R.id.button_support_send).performClick();
        // isFinishing turns true once the send has gone through.
        AppHost.waitUntil("the feedback sent", form::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

        // A comment's report icon, in the comments of "Колобок", opens the form filled in.
        AppHost.logInDemo();
        // The dialog uses the settings activity as its context, so the report click's intent is
        // read from shadowOf(settings).
        new SongActions(settings).showCommentsDialog(new Song("1", "1", "", "", "", "0", "", "", "", "", "Колобок", "", "04:10",
                "", "", "10", "4.6", "120", "30", "1", "skazki", false));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_comment_dialog_comments);
        AppHost.waitUntil("the comments", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.image_view_report).performClick();
        Intent report = shadowOf(settings).getNextStartedActivity();
        SupportActivity filled = Robolectric.buildActivity(SupportActivity.class, report).setup().get();
        String text = ((TextView) filled.findViewById(R.id.et_support_message)).getText().toString();
        // (?s) lets . match line breaks, so any text may come before; the message must end with
        // "id комментария #" and the digits of the id.
        assertTrue(text, text.matches("(?s).*id комментария #\\d+"));
        // The email field is filled from the demo user logged in above.
        assertEquals("demo@example.com", ((TextView) filled.findViewById(R.id.et_support_email)).getText().toString());
    }
}
