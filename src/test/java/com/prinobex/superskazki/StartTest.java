/*
 * Follows a launch from SplashActivity to a filled MainActivity. It waits for the splash to start
 * an activity, builds MainActivity from that very intent and waits for rows in rv_latest. It then
 * prints the visible texts of the window and looks for "Теремок" among them.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (see README): the app launched as its host would, followed from the splash to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenFilledFromServer() throws Exception {
        AppHost.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        AppHost.waitUntil("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the splash's own intent keeps whatever extras it passed.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitUntil("the tales list", () -> {
            RecyclerView list = main.findViewById(R.id.rv_latest);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        StringBuilder screen = new StringBuilder();
        dump(main.getWindow().getDecorView(), screen);
        System.out.println("Main screen shows:\n" + screen);
        assertTrue(screen.toString().contains("Теремок"));
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all of
     * its children, and TextViews with empty text add nothing, so the output is the texts a user
     * would see.
     */
    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
