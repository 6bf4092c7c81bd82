package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.prinobex.utils.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J25: the settings screen as the user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void followSystemAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void themeCacheAndEveryRow() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.5.2", ((TextView) screen.findViewById(R.id.tv_verapp)).getText().toString());
        TextView theme = screen.findViewById(R.id.tv_theme);
        assertEquals(screen.getString(R.string.system_default), theme.getText().toString());

        // Theme: dark, confirmed → saved, shown, applied; the next dialog preselects it.
        screen.findViewById(R.id.ll_theme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.id.radioButton_system_them, ((RadioGroup) dialog.findViewById(R.id.radioGroup_them)).getCheckedRadioButtonId());
        dialog.findViewById(R.id.radioButton_dark_them).performClick();
        dialog.findViewById(R.id.textView_ok_them).performClick();
        assertEquals("on", new UserPrefs(screen).getNightMode());
        assertEquals(screen.getString(R.string.dark), theme.getText().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        screen.findViewById(R.id.ll_theme).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.id.radioButton_dark_them, ((RadioGroup) dialog.findViewById(R.id.radioGroup_them)).getCheckedRadioButtonId());
        // Light, then cancel: nothing saved.
        dialog.findViewById(R.id.radioButton_light_them).performClick();
        dialog.findViewById(R.id.textView_cancel_them).performClick();
        assertEquals("on", new UserPrefs(screen).getNightMode());

        // Cache: a 1536-byte file is counted; the row clears it.
        File cached = new File(screen.getCacheDir(), "cover.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cacheSize = screen.findViewById(R.id.tv_cache_size);
        assertEquals("1.5 kB", cacheSize.getText().toString());
        screen.findViewById(R.id.ll_cache).performClick();
        AppHost.waitUntil("the cache cleared", () -> cacheSize.getText().toString().equals("0 MB"));
        assertFalse(cached.exists());

        // The other rows open what they name.
        screen.findViewById(R.id.linearLayoutFeedback).performClick();
        assertEquals(SupportActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.linearLayoutPrivacyPolicy).performClick();
        assertEquals(PolicyActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.linearLayoutCopyrightHolders).performClick();
        assertEquals(CopyrightActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.linearLayoutRate).performClick();
        assertEquals("market://details?id=" + screen.getPackageName(), next(screen).getDataString());
        screen.findViewById(R.id.linearLayoutShare).performClick();
        Intent share = next(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + screen.getPackageName()));
    }

    @Test
    public void sizesAreShownInPowersOf1024() {
        assertEquals("0 Bytes", SettingActivity.formatSize(0));
        assertEquals("500 Bytes", SettingActivity.formatSize(500));
        assertEquals("1 MB", SettingActivity.formatSize(1024 * 1024));
        assertEquals("2.5 GB", SettingActivity.formatSize(5L * 512 * 1024 * 1024));
    }

    private static Intent next(SettingActivity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }
}
