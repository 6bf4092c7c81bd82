/*
 * Lets the signed-in user change their password. The save button runs local checks on the three
 * fields. Only when every check passes does it either send a change_pass request or, if AppState
 * records no login, hand off to SongActions.checkLogin. The request goes through ResponseTask,
 * whose ApiCallback swaps the button between icon and spinner and turns the server's success and
 * status codes into a toast. A successful change saves the new password through UserPrefs and
 * closes the screen. Both finish and back use the same reverse slide animation.
 */
package com.prinobex.superskazki;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.UserPrefs;

import api.ResponseTask;

import listeners.ApiCallback;

import toast.ToastFactory;

public class PasswordActivity extends AppCompatActivity {

    EditText currentPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    RelativeLayout saveContainer;
    TextView saveText;
    ImageView saveIcon;
    ImageView backButton;
    ProgressBar progressBar;
    SongActions songActions;
    LinearLayout adContainer;
    UserPrefs sp;

    /**
     * Without a network, only an error toast is shown and no request is built.
     */
    private void submitPasswordChange() {
        if (songActions.isNetworkAvailable()) {
            // The request is built here from the new and current password fields and
            // AppState.user's id as they are at click time. Every other argument is an empty
            // string, 0 or null.
            new ResponseTask(new ApiCallback() {

                @Override
                public void onStart() {
                    // Hides the save icon behind a spinner and a saving label while the request
                    // runs; onEnd restores both.
                    saveIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    saveText.setText("Сохраняем ...");
                }

                @Override
                public void onEnd(String success, String statusCode, String message) {
                    saveIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    saveText.setText(getString(R.string.pw_change_save));
                    Toast toast;

                    // There are two levels of result. A success value other than "1" gets the
                    // generic server error. When success is "1", statusCode picks the outcome.
                    if (success.equals("1")) {
                        switch (statusCode) {
                            case "1":
                                // Persists AppState.user together with the new password text, read
                                // from the field at this moment.
                                sp.saveUser(AppState.user,
                                        Boolean.FALSE,
                                        newPasswordField.getText().toString(),
                                        "normal");
                                AppState.loggedIn=Boolean.TRUE;
                                ToastFactory.success(PasswordActivity.this,
                                        "Пароль успешно обновлен", Toast.LENGTH_LONG).show();
                                // Returns before toast.show below, because the success toast is
                                // already shown and toast is never assigned on this path.
                                finish();
                                return;
                            // Status "-1" shows the server's message as a warning; any other
                            // status shows it as a plain short toast.
                            case "-1":
                                toast = ToastFactory.warning(PasswordActivity.this, message, Toast.LENGTH_LONG);
                                break;
                            default:
                                toast = Toast.makeText(PasswordActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast = ToastFactory.error(PasswordActivity.this,
                                getString(R.string.err_server), Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            }, songActions.buildApiRequest(
                    "change_pass",
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    newPasswordField.getText().toString(),
                    currentPasswordField.getText().toString(),
                    "",
                    AppState.user.getId(), "", null)
            ).execute();
        } else {
            ToastFactory.error(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the one after a successful save, slides out with the same reverse
        // animation as the back button.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        songActions = new SongActions(this);
        sp = new UserPrefs(this);
        currentPasswordField = findViewById(R.id.et_pw_actual);
        newPasswordField = findViewById(R.id.et_pw_new);
        confirmPasswordField = findViewById(R.id.et_pw_new_confirm);
        progressBar = findViewById(R.id.progress_bar_pw);
        saveIcon = findViewById(R.id.btn_pw_icon);
        saveText = findViewById(R.id.btn_pw_text);
        backButton = findViewById(R.id.iv_pw_back);
        saveContainer = findViewById(R.id.edit_save_password);
        adContainer=findViewById(R.id.ll_pw_adView);
        songActions.loadBannerAd(adContainer,"");

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ttcommons_medium.ttf");
        currentPasswordField.setTypeface(typeface);
        newPasswordField.setTypeface(typeface);
        confirmPasswordField.setTypeface(typeface);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The checks run in order and the first failure picks the warning text. Nothing is sent
        // unless all of them pass.
        saveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id;

                if (currentPasswordField.getText().toString().isEmpty()) {
                    id = R.string.enter_password_old;
                } else if (newPasswordField.getText().toString().isEmpty()) {
                    id = R.string.enter_password;
                } else if (newPasswordField.getText().toString().trim().length() < 6) {
                    // Trimmed length is checked before the pattern. So "  ab1 " trims to "ab1" (3
                    // chars) and gets pass_short rather than the pattern message.
                    id = R.string.pass_short;
                } else if (!newPasswordField.getText().toString().matches("^(?=.*[0-9])(?=.*[a-z]).{6,15}$")) {
                    // The pattern needs at least one digit and one lowercase letter within 6 to 15
                    // characters. "abc123" passes, while "ABC123" and "abcdef" fail.
                    id = R.string.pass_valid;
                } else if (newPasswordField.getText().toString().endsWith(" ")) {
                    id = R.string.pass_end_space;
                } else if (confirmPasswordField.getText().toString().isEmpty()) {
                    id = R.string.enter_cpassword;
                } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    // The comparison is exact, with no trimming, so a difference in spaces alone
                    // counts as a mismatch.
                    id = R.string.pass_nomatch;
                } else {
                    if (AppState.loggedIn) {
                        submitPasswordChange();
                        return;
                    }

                    // With no recorded login, checkLogin is called instead and the password change
                    // is not submitted.
                    songActions.checkLogin();
                    return;
                }
                songActions.showStatusToast(getString(id), "warning");
            }
        });
    }
}
