/*
 * Runs the profile screen against the app's server. In the first test, a newly registered and
 * logged-in user edits the name and birthday and saves, then picks a small PNG and saves again,
 * and the image is fetched back byte for byte. After a fresh login, a new screen must show the
 * saved values and the photo. The second test forces a made-up user id and checks two things: a 21
 * MB photo is stopped before any upload, and saving without a photo brings up the refusal dialog.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

import models.UserInfo;

/** Profile: name, birthday and a photo saved from the profile screen and shown again at the next visit. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** Taps the photo (the storage permission given) and answers the picker with the file. */
    private static void pickPhoto(ProfileActivity profile, File file) {
        // The permission is granted first so the tap leads straight to a chooser intent. The
        // picker's answer is then handed back to the screen as RESULT_OK with a file Uri, as if
        // the user had chosen that file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.iv_edit_photo).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void nameBirthdayAndPhotoAreSavedAndShownAtNextVisit() throws Exception {
        AppHost.start();
        String email = "prof" + System.nanoTime() + "@example.com";
        RegisterActivityTest.registerUser(email, "abc123");
        LoginActivityTest.logIn(email, "abc123");

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Shows the birthday that registerUser sent at sign-up, 01/01/2015.
        assertEquals("01/01/2015", text(profile, R.id.et_prof_birthday));
        ((EditText) profile.findViewById(R.id.et_prof_fname)).setText("Петя");
        ((EditText) profile.findViewById(R.id.et_prof_birthday)).setText("05032014");
        // The eight typed digits come back with slashes after the day and the month, so 05032014
        // becomes 05/03/2014.
        assertEquals("05/03/2014", text(profile, R.id.et_prof_birthday));
        profile.findViewById(R.id.edit_activity_save).performClick();
        // The success toast is awaited because the save's answer arrives later, not during the
        // click.
        AppHost.waitUntil("the update", () -> "Успешно обновили".equals(ShadowToast.getTextOfLatestToast()));

        File photo = new File(profile.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 6 PNG at quality 100 keeps the upload tiny and gives a real image file to
            // compare.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPhoto(profile, photo);
        // Clears the earlier success toast, because the same text would otherwise satisfy the next
        // wait at once.
        ShadowToast.reset();
        profile.findViewById(R.id.edit_activity_save).performClick();
        AppHost.waitUntil("the upload", () -> "Успешно обновили".equals(ShadowToast.getTextOfLatestToast()));
        // The image address stored on the user after the save must serve exactly the bytes of the
        // picked file.
        try (InputStream in = new URL(AppState.user.getImage()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // The next visit, after logging in again: the form shows what was saved, the photo from the server.
        AppState.user = new UserInfo("", "", "", "", "", "", "normal");
        // The user object has just been blanked, so the name, birthday and photo checked on the
        // new screen can only come from this login.
        LoginActivityTest.logIn(email, "abc123");
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Петя", text(again, R.id.tv_prof_fname));
        assertEquals("05/03/2014", text(again, R.id.et_prof_birthday));
        ImageView shown = again.findViewById(R.id.iv_edit_user_profile);
        // Glide crops a loaded photo to the view's size; the placeholder and error icon keep their own 48 px.
        AppHost.waitUntil("the uploaded photo", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == shown.getWidth());
    }

    @Test
    public void photoOver20MbAndUnknownUserAreRefused() throws Exception {
        AppHost.start();
        AppState.loggedIn = true;
        // Sets a made-up user id directly and forces loggedIn on, so no login request is made.
        AppState.user = new UserInfo("999999", "Тест", "x@example.com", "01/01/2015", "", "", "normal");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        File big = new File(profile.getCacheDir(), "big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 21 × 1024 × 1024 = 22,020,096 bytes, just over the 20 MB limit, so the size toast
            // appears at save time.
            file.setLength(21L * 1024 * 1024);
        }
        pickPhoto(profile, big);
        profile.findViewById(R.id.edit_activity_save).performClick();
        assertEquals("Максимальный допустимый размер фото 20 МБ", ShadowToast.getTextOfLatestToast());
        // The save button's text does not switch to its updating label, which shows that no upload
        // started after the size refusal.
        assertNotEquals("Обновляем ...", text(profile, R.id.btn_profile_text));

        // With the file gone and no photo picked, a fresh screen saves only the form. The unknown
        // id then produces the dialog asking the user to log in again.
        big.delete();
        Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.edit_activity_save).performClick();
        AppHost.waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please log in again", message.getText().toString());
    }
}
