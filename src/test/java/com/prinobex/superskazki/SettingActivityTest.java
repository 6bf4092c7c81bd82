/*
 * Goes through the settings screen once: the theme dialog confirmed and then cancelled, the cache
 * size shown and cleared, and each link row checked by the intent it starts. The theme choice ends
 * up both in UserPrefs and in AppCompatDelegate's process-wide default, so the test resets that
 * default before reopening the dialog. That way the preselection it checks can only come from the
 * saved value.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.prinobex.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen as the user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void themeCacheAndEveryRow() throws Exception {
        AppHost.start();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.5.2", ((TextView) screen.findViewById(R.id.tv_verapp)).getText().toString());

        // Dark, confirmed: saved, shown, applied, and preselected next time.
        screen.findViewById(R.id.ll_theme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioButton_dark_them).performClick();
        dialog.findViewById(R.id.textView_ok_them).performClick();
        // Confirming dark gives three effects: "on" is stored, the row label changes, and the
        // global night mode becomes YES.
        assertEquals("on", new UserPrefs(screen).getNightMode());
        assertEquals(screen.getString(R.string.dark), ((TextView) screen.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static. Setting it back means the checked radio button below
        // must come from the "on" in UserPrefs.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        screen.findViewById(R.id.ll_theme).performClick();
        RadioGroup choice = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup_them);
        assertEquals(R.id.radioButton_dark_them, choice.getCheckedRadioButtonId());
        // Light picked and cancelled, then OK in the next dialog: dark stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton_light_them).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_cancel_them).performClick();
        screen.findViewById(R.id.ll_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok_them).performClick();
        assertEquals("on", new UserPrefs(screen).getNightMode());

        // Cache: a 1536-byte file is counted and cleared.
        File cached = new File(screen.getCacheDir(), "cover.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        // The screen is built again after the file is written, and the size is read on this new
        // screen.
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cacheSize = screen.findViewById(R.id.tv_cache_size);
        // 1536 bytes / 1024 = 1.5, shown as "1.5 kB".
        assertEquals("1.5 kB", cacheSize.getText().toString());
        screen.findViewById(R.id.ll_cache).performClick();
        // Clearing is awaited rather than read at once. The emptied label reads "0 MB", a unit
        // other than the "kB" shown before.
        AppHost.waitUntil("the cache cleared", () -> cacheSize.getText().toString().equals("0 MB"));
        assertFalse(cached.exists());

        screen.findViewById(R.id.linearLayoutFeedback).performClick();
        // next() removes each started intent as it reads it, so every assertion sees the intent of
        // its own click.
        assertEquals(SupportActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.linearLayoutPrivacyPolicy).performClick();
        assertEquals(PolicyActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.linearLayoutCopyrightHolders).performClick();
        assertEquals(CopyrightActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.linearLayoutRate).performClick();
        // The rate row opens a market URI built from this package's name.
        assertEquals("market://details?id=" + screen.getPackageName(), next(screen).getDataString());
        screen.findViewById(R.id.linearLayoutShare).performClick();
        assertEquals(Intent.ACTION_SEND, next(screen).getAction());
    }

    /**
     * Returns and removes the oldest intent the screen started that has not been read yet, or null
     * when there is none.
     */
    private static Intent next(SettingActivity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }
}
