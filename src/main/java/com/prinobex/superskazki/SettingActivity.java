package com.prinobex.superskazki;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.UserPrefs;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import fileutil.DirCleaner;
import statusbar.StatusBarHelper;
import toast.ToastFactory;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Holds the views and helpers bound in onCreate; the click handlers and the theme dialog read and
 * update these fields after setup.
 */
public class SettingActivity extends AppCompatActivity {
    LinearLayout copyrightLayout;
    LinearLayout feedbackLayout;
    ImageView themeIcon;
    TextView versionText;
    TextView cacheSizeText;
    ProgressDialog progressDialog;
    RelativeLayout nativeAdContainer;
    /**
     * Theme writes go through this store, while the dialog and onCreate read the current mode from
     * themeHelper.
     */
    UserPrefs themeStore;
    SongActions themeHelper;
    LinearLayout privacyLayout, rateLayout, shareLayout, themeLayout, cacheLayout;
    TextView themeText;
    Toolbar toolbar;
    /**
     * Pending theme key, one of "on", "off" or "system" when set from the radios; onCreate and
     * each opening of the dialog reset it to the saved mode.
     */
    String currentTheme = "";

    private void loadColors() {
        int color_grey = ContextCompat.getColor(this, R.color.switch_thumb_disable);
        int color_primary = ContextCompat.getColor(this, R.color.primary);

        int color_dark_grey = ContextCompat.getColor(this, R.color.black40_dark);
        int color_light_grey = ContextCompat.getColor(this, R.color.black40_dark);
    }

    /**
     * Adds up both cache dirs; a missing external dir counts as zero because computeDirSize
     * returns 0 for null.
     */
    private void updateCacheSize() {
        long newCacheSum = computeDirSize(getCacheDir())
                + computeDirSize(getExternalCacheDir());

        cacheSizeText.setText(formatSize(newCacheSum));
    }

    private void onThemeClicked(View view) {
        showThemeDialog();
    }

    private void onFeedbackClicked(View view) {
        startActivity(new Intent(this, SupportActivity.class));
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    private void onPolicyClicked(View view) {
        startActivity(new Intent(this, PolicyActivity.class));
    }

    private void onCopyrightClicked(View view) {
        startActivity(new Intent(this, CopyrightActivity.class));
    }

    /**
     * Tries the Play Store app through the market scheme first; if no app handles that intent,
     * startActivity throws ActivityNotFoundException and the web store page is opened instead.
     */
    private void onRateClicked(View view) {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Sends the app name followed by its store link as plain text, leaving the choice of target
     * app to the system.
     */
    private void onShareClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(intent);
    }

    /**
     * Maps the checked radio id to the theme key; ids other than the three theme radios leave
     * currentTheme as it was.
     */
    private void onThemeChecked(RadioGroup radioGroup, int checkedId) {
        MaterialRadioButton radioButton = radioGroup.findViewById(checkedId);
        // A checked id of -1 arrives when the group is cleared, and a null lookup means the id is
        // not in this group, so both cases keep the pending choice.
        if (radioButton == null || checkedId <= -1) {
            return;
        }
        switch (checkedId) {
            case R.id.radioButton_dark_them:
                currentTheme = "on";
                break;
            case R.id.radioButton_light_them:
                currentTheme = "off";
                break;
            case R.id.radioButton_system_them:
                currentTheme = "system";
                break;
        }
    }

    /**
     * This saves whatever currentTheme holds. That is the saved theme the dialog starts from, or the
     * last radio checked in this dialog.
     */
    private void onThemeConfirmed(Dialog dialog, View view) {
        // The label switch below matches only the three known keys, so any other value saves but
        // leaves themeText unchanged.
        themeStore.setNightMode(currentTheme);
        switch (currentTheme) {
            case "on":
                themeText.setText(getResources().getString(R.string.dark));
                break;
            case "off":
                themeText.setText(getResources().getString(R.string.light));
                break;
            case "system":
                themeText.setText(getResources().getString(R.string.system_default));
                break;
        }
        dialog.dismiss();
        // The mode is read back from the store rather than from currentTheme, so what gets applied
        // is what was saved; AppCompat applies a changed default night mode to running activities,
        // which can recreate this screen.
        switch (themeStore.getNightMode()) {
            case "on":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "off":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    /**
     * Cancelling only closes the dialog; nothing is saved, and the next opening reseeds
     * currentTheme from the saved mode.
     */
    private static void onThemeCancelled(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void showThemeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_theme);

        // The RTL direction is chosen by a string resource compared with "true", so a locale sets
        // it by overriding that resource.
        if (getString(R.string.isRTL).equals("true")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup_them);
        MaterialButton okButton = dialog.findViewById(R.id.textView_ok_them);
        MaterialButton cancelButton = dialog.findViewById(R.id.textView_cancel_them);

        // Seeding currentTheme here makes OK without touching a radio save the current mode
        // instead of a choice left over from an earlier dialog.
        currentTheme = themeHelper.getNightMode();
        // The radios are picked by position: child 0 for system, 1 for light, 2 for dark, so the
        // order of children in dialog_theme must stay like this.
        switch (themeHelper.getNightMode()) {
            case "on":
                radioGroup.check(radioGroup.getChildAt(2).getId());
                break;
            case "off":
                radioGroup.check(radioGroup.getChildAt(1).getId());
                break;
            case "system":
                radioGroup.check(radioGroup.getChildAt(0).getId());
                break;
        }


        // The listener is attached after the initial check above, so seeding the selection does
        // not pass through onThemeChecked.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onThemeChecked(group, checkedId);
        });

        okButton.setOnClickListener((View view) -> {
            onThemeConfirmed(dialog, view);
        });

        cancelButton.setOnClickListener((View view) -> {
            onThemeCancelled(dialog, view);
        });

        dialog.show();
    }

    /**
     * Picks the largest power of 1024 not above the size and prints the scaled value with at most
     * one decimal. For 1536 the exponent is (int)(log10 1536 / log10 1024) = (int)1.058 = 1,
     * giving 1536/1024 = 1.5 and "1.5 kB"; 1023 gives exponent 0 and "1,023 Bytes".
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0 Bytes";
        }
        // The exponent indexes these five suffixes, from Bytes at 0 to TB at 4.
        String[] suffixes = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        int log10 = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, log10)) + " " + suffixes[log10];
    }

    /**
     * Walks the tree depth first, adding file lengths and recursing into subdirectories; entries
     * that are neither a directory nor a regular file add nothing.
     */
    public long computeDirSize(File folder) {
        long folderSize = 0L;

        // the external cache dir may be missing, and listing may fail
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return folderSize;
        }

        for (File fileEntry : files) {
            if (fileEntry != null && fileEntry.isDirectory()) {
                folderSize += computeDirSize(fileEntry);
            } else if (fileEntry != null && fileEntry.isFile()) {
                folderSize += fileEntry.length();
            }
        }
        return folderSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        themeStore = new UserPrefs(this);
        themeHelper = new SongActions(this);
        themeHelper.applyRtlLayout(getWindow());
        // Starts with the saved mode, so currentTheme holds a valid key before the dialog is ever
        // opened.
        currentTheme = themeHelper.getNightMode();

        toolbar = findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        StatusBarHelper.setTransparent(this);

        if (themeHelper.isDarkMode()) {
            StatusBarHelper.setDarkMode(this);
        } else {
            StatusBarHelper.setLightMode(this);
        }
        // The progress dialog uses the dark or light dialog style to match the current mode.
        progressDialog = themeHelper.isDarkMode() ? new ProgressDialog(this, R.style.ThemeDialogDark) : new ProgressDialog(this, R.style.ThemeDialogLight);

        progressDialog.setMessage(getString(R.string.clearing_cache));
        // Not cancellable and not closable by an outside touch, so it stays up until onPostExecute
        // dismisses it once deletion finishes.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        themeLayout = findViewById(R.id.ll_theme);
        feedbackLayout = findViewById(R.id.linearLayoutFeedback);
        rateLayout = findViewById(R.id.linearLayoutRate);
        privacyLayout = findViewById(R.id.linearLayoutPrivacyPolicy);
        copyrightLayout = findViewById(R.id.linearLayoutCopyrightHolders);
        shareLayout = findViewById(R.id.linearLayoutShare);
        cacheLayout = findViewById(R.id.ll_cache);

        cacheSizeText = findViewById(R.id.tv_cache_size);
        themeIcon = findViewById(R.id.iv_theme);
        themeText = findViewById(R.id.tv_theme);

        nativeAdContainer = findViewById(R.id.rl_native_ad_set);

        // The icon shows the opposite mode: clouday while dark, night while light.
        themeIcon.setImageResource(themeHelper.isDarkMode() ? R.drawable.clouday : R.drawable.night);

        // Any saved value outside the three keys leaves the label as the layout defines it.
        switch (themeHelper.getNightMode()) {
            case "off":
                themeText.setText(getString(R.string.light));
                break;
            case "on":
                themeText.setText(getString(R.string.dark));
                break;
            case "system":
                themeText.setText(getString(R.string.system_default));
                break;
        }
        themeLayout.setOnClickListener((View view) -> {
            onThemeClicked(view);
        });
        updateCacheSize();
        versionText = findViewById(R.id.tv_verapp);
        versionText.setText("1.5.2");

        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onClick(View v) {
                // Deletion runs off the main thread; onPreExecute shows the progress dialog first,
                // and onPostExecute, back on the main thread, dismisses it and updates the label.
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        DirCleaner.deleteDir(getCacheDir());
                        DirCleaner.deleteDir(getExternalCacheDir());
                        return null;
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    protected void onPostExecute(String unused) {
                        progressDialog.dismiss();
                        ToastFactory.normal(SettingActivity.this, getString(R.string.cache_cleared), Toast.LENGTH_SHORT, true).show();
                        // The label is set straight to "0 MB" after clearing rather than being
                        // recomputed with updateCacheSize.
                        cacheSizeText.setText("0 MB");
                        super.onPostExecute(unused);
                    }

                    @Override
                    protected void onPreExecute() {
                        progressDialog.show();
                        super.onPreExecute();
                    }
                }.execute();
            }

        });

        feedbackLayout.setOnClickListener((View view) -> {
            onFeedbackClicked(view);
        });

        privacyLayout.setOnClickListener((View view) -> {
            onPolicyClicked(view);
        });

        copyrightLayout.setOnClickListener((View view) -> {
            onCopyrightClicked(view);
        });

        rateLayout.setOnClickListener((View view) -> {
            onRateClicked(view);
        });

        shareLayout.setOnClickListener((View view) -> {
            onShareClicked(view);
        });

        // The ad request is built from a fixed unit id string passed to the configuration builder.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(this);
        final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder("YOUR_AD_UNIT_ID").build();
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull final NativeAd nativeAd) {
                // Inflated without a parent, so it gets its layout params only when added to
                // nativeAdContainer below.
                NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(nativeAdView)
                        .setSponsoredView(nativeAdView.findViewById(R.id.ya_sponsored))
                        .setFeedbackView(nativeAdView.findViewById(R.id.ya_feedback))
                        .setIconView(nativeAdView.findViewById(R.id.ya_icon))
                        .setTitleView(nativeAdView.findViewById(R.id.ya_title))
                        .setFaviconView(nativeAdView.findViewById(R.id.ya_favicon))
                        .setDomainView(nativeAdView.findViewById(R.id.ya_domain))
                        .setBodyView(nativeAdView.findViewById(R.id.ya_body))
                        .setMediaView(nativeAdView.findViewById(R.id.ya_media))
                        .setPriceView(nativeAdView.findViewById(R.id.ya_price))
                        .setCallToActionView(nativeAdView.findViewById(R.id.ya_call_to_action))
                        .setWarningView(nativeAdView.findViewById(R.id.ya_warning))
                        .build();
                // If binding throws, the view is never added and the container keeps its current
                // visibility.
                try {
                    nativeAd.bindNativeAd(nativeAdViewBinder);
                    nativeAdContainer.addView(nativeAdView);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                } catch (NativeAdException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError error) {
            }
        });
        loadColors();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
