/*
 * Checks SplashActivity and MainActivity against server answers to app_details. A server the app
 * cannot reach gives an error dialog, whose retry and downloads buttons are both pressed. Stub
 * servers built by serverWith return a forced update, a "-1" unauthorised and a "-2" invalid-user
 * verdict. The latest dialog stays the same across steps, so newDialogAfter compares against the
 * dialog of the step before. Each serverWith points the static AppState.apiUrl at its own server,
 * which is stopped when its step ends.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** The start's error dialog and the server's verdicts of app_details, on the splash and on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs what is due on the main looper without moving its clock, so the splash's 150 ms hand-over waits. */
    static void settle(String what, BooleanSupplier condition) {
        AppHost.waitUntil(what, Duration.ZERO, condition);
    }

    /** A second server whose app_details settings carry the given changes. */
    static ApiServer serverWith(String... keyValues) throws Exception {
        // Copies stubs/server/catalogue.json into a temp directory, setting each pair on its "app"
        // object. For example, ("success", "-1", "msg", "Access denied") sets two properties. Keys
        // and values are read in pairs, so an odd count fails on keyValues[i + 1]. Every value is
        // added as a JSON string, "true" and "999" included.
        Path dir = Files.createTempDirectory("verdict");
        Path data = Paths.get("stubs/server");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(data.resolve("catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            root.getAsJsonObject("app").addProperty(keyValues[i], keyValues[i + 1]);
        }
        Files.write(dir.resolve("catalogue.json"), root.toString().getBytes(StandardCharsets.UTF_8));
        // The server reads its files from the new directory, so server.p12 is copied there next to
        // the edited catalogue.
        Files.copy(data.resolve("server.p12"), dir.resolve("server.p12"));
        ApiServer server = ApiServer.start(0, dir);
        AppState.apiUrl = server.apiUrl();
        return server;
    }

    /**
     * Null unless the latest dialog differs from before and is showing. Passing null accepts any
     * dialog that is showing.
     */
    private static Dialog newDialogAfter(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != before && d.isShowing() ? d : null;
    }

    /**
     * Reads the AppCompat alert title, so only AlertDialogs may be passed.
     */
    private static String title(Dialog d) {
        TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
        return t.getText().toString();
    }

    @Test
    public void serverErrorDialogRetriesAndOpensDownloads() throws Exception {
        AppHost.start();
        // An address the app cannot reach leads to the server_error dialog.
        AppState.apiUrl = "https://127.0.0.1:1/api.app.php";
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle("the error dialog", () -> newDialogAfter(null) != null);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.server_error), title(first));
        // The 150 ms hand-over passes, and the splash stays with its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The negative button retries. The request fails again, and a second dialog replaces the
        // first.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle("the dialog of the retry", () -> newDialogAfter(first) != null);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void verdictsOfTheServer() throws Exception {
        AppHost.start();
        // Forced update: the splash shows the update dialog and keeps no settings.
        ApiServer update = serverWith("app_update_status", "true", "app_new_version", "999", "app_update_desc", "Please update");
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle("the update dialog", () -> newDialogAfter(null) != null);
        Dialog updateDialog = ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) updateDialog.findViewById(R.id.tv_update)).getText().toString());
        // With the update demanded, loadAdSettings finds nothing stored.
        assertFalse(new SongDatabase(app).loadAdSettings());

        // The main screen tests the same update flag, not the comments flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle("the update dialog of the main screen", () -> newDialogAfter(updateDialog) != null);
        Dialog mainUpdate = ShadowDialog.getLatestDialog();
        assertNotNull(mainUpdate.findViewById(R.id.button_update));
        update.stop();

        // Comments shown, no update demanded: the main screen opens without a dialog and keeps the settings.
        AppHost.start();
        AppState.showComments = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the settings are stored, then checks that no dialog appeared after
        // mainUpdate.
        settle("the settings kept", () -> new SongDatabase(app).loadAdSettings());
        assertNull(newDialogAfter(mainUpdate));

        // "-1": unauthorised, downloads only.
        ApiServer unauthorised = serverWith("success", "-1", "msg", "Access denied");
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle("the unauthorised dialog", () -> newDialogAfter(mainUpdate) != null);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_unauth_access), title(denied));
        // The unauthorised dialog offers only its positive button.
        assertFalse(denied.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
        assertTrue(denied.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE);
        unauthorised.stop();

        // "-2": invalid user; OK logs out and opens the login screen.
        ApiServer invalid = serverWith("success", "-2", "msg", "Invalid user");
        // Logging in first is what makes the logout by the OK button visible in AppState.loggedIn.
        AppHost.logInDemo();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle("the invalid-user dialog", () -> newDialogAfter(denied) != null);
        AlertDialog invalidUser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(denied, invalidUser);
        assertEquals(app.getString(R.string.invalid_user), title(invalidUser));
        // Clearing earlier starts leaves only those caused by the OK click.
        shadowOf(app).clearNextStartedActivities();
        invalidUser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.loggedIn);
        boolean login = false;
        // Drains every started intent, since the click may start more than one. LoginActivity
        // needs to be any of them.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            login |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(login);
        invalid.stop();
    }
}
