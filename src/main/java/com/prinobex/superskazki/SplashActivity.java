/*
 * Shows the animated splash screen, starts an online version check, and then opens the main
 * screen, the downloads screen or a dialog depending on the results. When auto-login is saved, it
 * first logs in with the stored email and password and, on a successful reply, fills the shared
 * user state. The flags checkPending and mainDue together decide when the main screen opens:
 * whichever of the version check and the delay or login finishes last triggers the launch. A
 * failed or refused check leaves the user on a dialog that offers retry, downloads, or an update.
 */
package com.prinobex.superskazki;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;
import com.prinobex.utils.UserPrefs;

import api.AppDetailsTask;
import api.UserProfileTask;

import helpers.AppSetup;

import listeners.AppDetailsListener;
import listeners.UserProfileListener;

import models.UserInfo;

/**
 * Suppresses the lint warning for using an activity as a custom splash screen.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    SongActions api;
    UserPrefs session;
    SongDatabase updater;
    ImageView footerView;
    ImageView backgroundView;
    /**
     * checkPending is set while the online version check has not passed, and mainDue once the
     * main screen is due: the main screen opens when both allow it.
     */
    Boolean checkPending = false, mainDue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppSetup.init(this);
        footerView = findViewById(R.id.spalsh_footer);
        backgroundView = findViewById(R.id.spalsh_bg);

        api = new SongActions(SplashActivity.this);
        session = new UserPrefs(SplashActivity.this);
        updater = new SongDatabase(SplashActivity.this);

        // Runs before the delay or login is scheduled, so that when online checkPending is already
        // true before openMainActivity can first run.
        checkAppVersion();

        try {
            // getExtras() returns null when the launch intent has no extras, and the catch then
            // treats the launch as not coming from a push notification.
            AppState.fromPush = getIntent().getExtras().getBoolean("ispushnoti", false);
        } catch (Exception e) {
            AppState.fromPush = false;
        }

        // Without auto-login the main screen is due after a 150 ms delay; otherwise once the login
        // reply arrives. Online it opens only when the version check has passed as well.
        if (!session.getAutoLogin()) {
            // The Handler is bound to the main thread's looper, so openMainActivity runs on the UI
            // thread about 150 ms later.
            new Handler().postDelayed(this::openMainActivity, 150);
        } else {
            login();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Drawable footerDrawable = footerView.getDrawable();
        if (footerDrawable instanceof Animatable) {
            ((Animatable) footerDrawable).start();
        }

        Drawable backgroundDrawable = backgroundView.getDrawable();
        if (backgroundDrawable instanceof Animatable) {
            ((Animatable) backgroundDrawable).start();
        }
    }

    private void login() {
        if (api.isNetworkAvailable()) {
            UserProfileListener listener = new UserProfileListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String status, String userId, String name, String contact, String foto, String urlpath) {
                    // Both flags must equal "1" to fill the user state; otherwise the user stays
                    // logged out, but the main screen still becomes due.
                    if(success.equals("1") && status.equals("1")) {
                        AppState.user = new UserInfo(name, contact, session.getEmail(), foto, urlpath, "", "normal");
                        AppState.loggedIn = true;
                    }
                    openMainActivity();
                }
            };
            // The login request is named "user_login", uses the stored email and password, and
            // leaves most other fields empty with "normal" as the account type.
            new UserProfileTask(listener, api.buildApiRequest("user_login", 0, "", "", "", "", "", "", "", "normal", "", "", "", "", "", session.getEmail(), session.getPassword(), "", "", "", "", null)).execute();
        } else {
            Toast.makeText(SplashActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            // When offline, the saved auto-login setting is cleared and the main screen becomes
            // due without a login.
            session.setAutoLogin(false);
            openMainActivity();
        }
    }

    private void openDownloadActivity() {
        Intent it = new Intent(SplashActivity.this, DownloadActivity.class);
        // CLEAR_TOP together with finish() keeps the splash screen out of the back stack.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    private void openMainActivity() {
        // mainDue is recorded even when the launch is held back, so the version-check callback can
        // open the main screen later.
        mainDue = true;
        if (checkPending) {
            return;
        }
        Intent it = new Intent(SplashActivity.this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    private void showErrorDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.ThemeDialog);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        // Retry is offered only for connection and server errors, while every dialog offers
        // downloads.
        if (title.equals(getString(R.string.err_internet_not_conn))
                || title.equals(getString(R.string.server_error))) {
            builder.setNegativeButton(getString(R.string.try_again), this::onRetryClicked);
        }
        builder.setPositiveButton(getString(R.string.downloads), this::onDownloadsClicked);
        // Showing a dialog on an activity that is finishing would fail because its window is being
        // torn down.
        if (!isFinishing()) {
            builder.show();
        }
    }

    private void onRetryClicked(DialogInterface dialogInterface, int id) {
        checkAppVersion();
    }

    private void onDownloadsClicked(DialogInterface dialogInterface, int id) {
        openDownloadActivity();
    }

    public void checkAppVersion() {
        if (api.isNetworkAvailable()) {
            AppDetailsListener listener = new AppDetailsListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String status, String method_type, String msg) {
                    if (status.equals("1")) {
                        // "-1" and "-2" are the refused cases handled in the else branch, and any
                        // other method type counts as an accepted check.
                        if (!method_type.equals("-1") && !method_type.equals("-2")) {
                            PackageManager manager = getPackageManager();
                            PackageInfo info = null;
                            String appVersion = null;
                            try {
                                info = manager.getPackageInfo(getPackageName(), 0);
                                // The installed versionCode is compared as a string, so if the
                                // installed build is 12 it becomes "12", and a required version
                                // "13" with updates on triggers the dialog.
                                int verCode = info.versionCode;
                                appVersion = String.valueOf(verCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                appVersion = "";
                            }
                            // A forced update is demanded when the installed build differs from the required one
                            if (AppState.appUpdateOn && !AppState.appNewVersion.equals(appVersion)) {
                                api.showUpdateDialog(AppState.appUpdateMessage);
                                // Only an update that cannot be put off keeps the user here.
                                checkPending = !AppState.updateCancelable;
                            } else {
                                // Only when no blocking update is shown are the ad settings saved
                                // and the hold released.
                                updater.saveAdSettings();
                                checkPending = false;
                            }
                            // If the delay or login already finished, the main screen opens now;
                            // otherwise it opens later, when openMainActivity finds checkPending
                            // false.
                            if (!checkPending && mainDue) {
                                openMainActivity();
                            }
                        } else {
                            if (method_type.equals("-2")) {
                                api.showInvalidUserDialog(msg);
                            } else {
                                showErrorDialog(getString(R.string.error_unauth_access), msg);
                            }
                        }
                    } else {
                        showErrorDialog(getString(R.string.server_error), getString(R.string.err_server));
                    }
                }
            };
            // The flag is set before the task starts, so a main-screen request that arrives while
            // the check runs waits for its result.
            checkPending = true;
            new AppDetailsTask(SplashActivity.this, listener).execute();
        }
    }
}
