/*
 * Opens the report screen for song id 1 as the logged-in demo user, waits for the song card and
 * checks its name, view count and rating. It then submits twice: first with only text, which is
 * refused because the spinner is still on its hint row, then with reason 1, after which the screen
 * finishes with a thank-you toast.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Report a tale; report_info fills the card, song_report sends the reason and the text. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void cardIsFilledAndTheReportIsSent() throws Exception {
        AppHost.start();
        AppHost.logInDemo();
        // The sid extra chooses the song the card loads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("sid", "1");
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, open).setup().get();
        AppHost.waitUntil("the song card", () -> screen.findViewById(R.id.report_song_load).getVisibility() == View.VISIBLE);
        assertEquals("Колобок", ((TextView) screen.findViewById(R.id.tv_report_song_name)).getText().toString());
        assertEquals("120", ((TextView) screen.findViewById(R.id.tv_report_song_views)).getText().toString());
        // The rating is compared within 0.05, so any value from 4.55 to 4.65 passes.
        assertEquals(4.6f, ((RatingBar) screen.findViewById(R.id.rb_report_song)).getRating(), 0.05f);

        Spinner reason = screen.findViewById(R.id.spinner_report);
        EditText text = screen.findViewById(R.id.et_report);
        // The hint row is not a reason.
        text.setText("Не играет звук до конца");
        screen.findViewById(R.id.button_report_submit).performClick();
        assertEquals(screen.getString(R.string.error_report_type), ShadowToast.getTextOfLatestToast());
        // Position 0 is the hint, so 1 is the first real reason; the wait lets the spinner settle
        // on it before the next submit.
        reason.setSelection(1);
        AppHost.waitUntil("the reason", () -> reason.getSelectedItemPosition() == 1);
        text.setText("Не играет звук до конца");
        screen.findViewById(R.id.button_report_submit).performClick();
        // The screen finishing marks the report as sent, and the toast checked next comes with it.
        AppHost.waitUntil("the report sent", screen::isFinishing);
        assertEquals("Thank you, your report has been sent", ShadowToast.getTextOfLatestToast());
    }
}
