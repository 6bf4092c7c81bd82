/*
 * Registers a new account from a form of name, birthday, email, password and confirmation. The
 * register button runs validateForm, which checks the fields in a fixed order, marks the first bad
 * field with an error and focus, and stops there. If every field passes, register sends a
 * "user_register" request through UserInfoTask and shows a blocking progress dialog until the
 * reply. A status of "1" opens LoginActivity and finishes this screen. Other links close the
 * screen or open PolicyActivity.
 */
package com.prinobex.superskazki;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinobex.utils.DateMaskWatcher;
import com.prinobex.utils.UserPrefs;
import com.prinobex.utils.SongActions;

import api.UserInfoTask;

import listeners.UserInfoListener;

import statusbar.StatusBarHelper;

import toast.ToastFactory;

public class RegisterActivity extends AppCompatActivity {

    EditText nameInput, emailInput, passwordInput, confirmPasswordInput, birthdayInput;
    Button registerButton;
    UserPrefs userPrefs;
    ProgressDialog progressDialog;
    SongActions songActions;
    TextView signInLink, termsLink;

    private boolean isValidEmail(String email) {
        return email.contains("@") && !email.contains(" ");
    }

    private void register() {
        if (songActions.isNetworkAvailable()) {
            // onStart shows the non-cancelable dialog, and onResult dismisses it before looking at
            // the reply, so the dialog never stays up after a result.
            UserInfoTask registerTask = new UserInfoTask(new UserInfoListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }
                @Override
                public void onResult(String success, String status, String message, String userId, String userName, String email, String phone) {
                    progressDialog.dismiss();

                    Toast toast;

                    if (success.equals("1")) {
                        switch (status) {
                            case "1":
                                toast = ToastFactory.normal(RegisterActivity.this, message, Toast.LENGTH_SHORT,false);
                                toast.show();
                                // CLEAR_TOP removes screens above an existing LoginActivity, and
                                // finish closes this one, so back does not return to the filled
                                // form.
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("from", "");
                                startActivity(intent);
                                finish();
                                break;

                            case "-1":
                                songActions.showErrorDialog(getString(R.string.error_unauth_access), message);
                                break;

                            // Messages containing "already" or "Invalid email format" are shown as
                            // an error on the email field. Any other message appears as a toast.
                            default:
                                if (message.contains("already") || message.contains("Invalid email format")) {
                                    emailInput.setError(message);
                                    emailInput.requestFocus();
                                } else {
                                    toast = ToastFactory.normal(RegisterActivity.this, message, Toast.LENGTH_SHORT,false);
                                    toast.show();
                                }
                                break;
                        }
                    } else {
                        toast = ToastFactory.error(RegisterActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }, songActions.buildApiRequest("user_register", 0, "", "", birthdayInput.getText().toString(), "", "", "", "", "normal", "", "", "", "", "", emailInput.getText().toString(),
                    passwordInput.getText().toString(), nameInput.getText().toString(), "", "", "", null));

            registerTask.execute();
        } else {
            ToastFactory.error(RegisterActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order is name, birthday, email, password, then confirmation. It returns at the first
     * failure, so only one field shows an error at a time.
     */
    private Boolean validateForm() {
        if (nameInput.getText().toString().trim().isEmpty()) {
            nameInput.setError(getResources().getString(R.string.enter_name));
            nameInput.requestFocus();
            return false;
        }

        if (birthdayInput.getText().toString().trim().isEmpty()) {
            birthdayInput.setError(getResources().getString(R.string.enter_birthday));
            birthdayInput.requestFocus();
            return false;
        } else {
            if (!isValidBirthday(birthdayInput.getText().toString())) {
                birthdayInput.setError(getResources().getString(R.string.enter_birthday_v));
                birthdayInput.requestFocus();
                return false;
            }
        }

        if (emailInput.getText().toString().trim().isEmpty()) {
            emailInput.setError(getResources().getString(R.string.enter_email));
            emailInput.requestFocus();
            return false;
        } else {
            if (!isValidEmail(emailInput.getText().toString())) {
                emailInput.setError(getString(R.string.error_invalid_email));
                emailInput.requestFocus();
                return false;
            }
        }

        // The empty check uses the raw text, while the length check trims first: "abc12 " trims to
        // 5 characters and is refused as too short.
        if (passwordInput.getText().toString().isEmpty()) {
            passwordInput.setError(getResources().getString(R.string.enter_password));
            passwordInput.requestFocus();
            return false;
        } else {
            if (passwordInput.getText().toString().trim().length() < 6) {
                passwordInput.setError(getResources().getString(R.string.pass_short));
                passwordInput.requestFocus();
                return false;
            }
        }

        // Needs at least one digit and one lowercase letter, with 6 to 15 characters in all.
        // "abc123" passes; "ABC123", "abcdef" and a 16-character password fail.
        if (!passwordInput.getText().toString().matches("^(?=.*[0-9])(?=.*[a-z]).{6,15}$"))
        {
            passwordInput.setError(getResources().getString(R.string.pass_valid));
            passwordInput.requestFocus();
            return false;
        }

        // A trailing space passes the pattern ("abc123 " is 7 characters), so it is caught
        // separately here. A leading space is not checked.
        if (passwordInput.getText().toString().endsWith(" ")) {
            passwordInput.setError(getResources().getString(R.string.pass_end_space));
            passwordInput.requestFocus();
            return false;
        } else {
            if (confirmPasswordInput.getText().toString().isEmpty()) {
                confirmPasswordInput.setError(getResources().getString(R.string.enter_cpassword));
                confirmPasswordInput.requestFocus();
                return false;
            } else {
                // Exact comparison, so case and spaces must match.
                if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    confirmPasswordInput.setError(getResources().getString(R.string.pass_nomatch));
                    confirmPasswordInput.requestFocus();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Same whole-string pattern as in ProfileActivity: two digits, slash, two digits, slash, four
     * digits, with no range check.
     */
    public boolean isValidBirthday(String birthday) {
        return birthday.matches("([0-9]{2})/([0-9]{2})/([0-9]{4})");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        userPrefs = new UserPrefs(this);
        songActions = new SongActions(this);
        songActions.applyRtlLayout(getWindow());

        StatusBarHelper.setTransparent(this);
        if(songActions.isDarkMode())
        {
            StatusBarHelper.setDarkMode(this);
        }
        else
        {
            StatusBarHelper.setLightMode(this);
        }

        // Non-cancelable so the user cannot dismiss it while the request is running; only onResult
        // closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.registering));
        progressDialog.setCancelable(false);

        signInLink = findViewById(R.id.tv_regis_signin);
        termsLink = findViewById(R.id.tv_terms_privacy);
        registerButton = findViewById(R.id.button_register);
        nameInput = findViewById(R.id.et_regis_name);
        emailInput = findViewById(R.id.et_regis_email);
        passwordInput = findViewById(R.id.et_regis_password);
        confirmPasswordInput = findViewById(R.id.et_regis_cpassword);
        birthdayInput = findViewById(R.id.et_regis_birthday);

        TextView title = findViewById(R.id.tv);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        signInLink.setTypeface(signInLink.getTypeface(), Typeface.BOLD);
        registerButton.setTypeface(registerButton.getTypeface(), Typeface.BOLD);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ttcommons_medium.ttf");
        nameInput.setTypeface(font);
        emailInput.setTypeface(font);
        passwordInput.setTypeface(font);
        confirmPasswordInput.setTypeface(font);
        birthdayInput.setTypeface(font);

        // Built only for its effect on birthdayInput; the instance is not kept.
        new DateMaskWatcher(birthdayInput);

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (validateForm()) {
                    register();
                }
            }
        });

        // Closes this screen instead of starting LoginActivity.
        signInLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, PolicyActivity.class);
                startActivity(intent);
            }
        });
    }
}
