/*
 * Signs a user in with an email and password, or lets them skip to the main screen. onCreate
 * builds the form, fills it from saved preferences when "remember me" was stored, and wires each
 * button. Pressing login runs validateForm, which shows field errors or calls performLogin once
 * both fields pass. performLogin sends the request only when a network is available; its callback
 * fills AppState, updates the stored preferences and leaves this screen. The "from" extra read at
 * start decides whether a successful login returns to the caller or opens MainActivity.
 */
package com.prinobex.superskazki;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinobex.checkBok.SmoothCheckBox;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.UserPrefs;

import api.UserProfileTask;

import listeners.UserProfileListener;

import models.UserInfo;

import toast.ToastFactory;

import statusbar.StatusBarHelper;

public class LoginActivity extends AppCompatActivity {
    Button skipButton,loginButton;
    TextView forgotPasswordText, signUpText;
    UserPrefs preferences;
    SongActions songActions;
    LinearLayout checkboxLayout,adLayout;
    SmoothCheckBox rememberMeCheckBox;
    EditText emailField, passwordField;
    ProgressDialog progressDialog;
    /**
     * Holds the "from" extra of the starting intent; the value "app" makes a successful login only
     * finish this screen instead of opening MainActivity.
     */
    private String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        source = intent.getStringExtra("from");

        preferences = new UserPrefs(this);
        songActions = new SongActions(this);
        songActions.applyRtlLayout(getWindow());

        StatusBarHelper.setColor(this,getResources().getColor(R.color.main_color),5);
        StatusBarHelper.setLightMode(this);

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        checkboxLayout=findViewById(R.id.ll_checkbox);
        rememberMeCheckBox=findViewById(R.id.cb_rememberme);
        emailField=findViewById(R.id.et_login_email);
        passwordField=findViewById(R.id.et_login_password);
        loginButton=findViewById(R.id.button_login);
        skipButton=findViewById(R.id.button_skip);
        signUpText=findViewById(R.id.tv_login_signup);
        forgotPasswordText=findViewById(R.id.tv_forgotpass);
        adLayout=findViewById(R.id.ll_login_adwiew);
        songActions.loadBannerAd(adLayout,"");

        Typeface normalTypeface = Typeface.createFromAsset(getAssets(), "fonts/ttcommons_medium.ttf");
        passwordField.setTypeface(normalTypeface);
        emailField.setTypeface(normalTypeface);

        forgotPasswordText.setTypeface(forgotPasswordText.getTypeface(), Typeface.BOLD);
        signUpText.setTypeface(signUpText.getTypeface(), Typeface.BOLD);
        loginButton.setTypeface(loginButton.getTypeface(), Typeface.BOLD);
        skipButton.setTypeface(skipButton.getTypeface(), Typeface.BOLD);

        // Stored credentials are restored only when the remember flag was saved, so the user can
        // press login without typing.
        if (preferences.getRemember()){
            emailField.setText(preferences.getEmail());
            passwordField.setText(preferences.getPassword());
            rememberMeCheckBox.setChecked(true);
        }

        // The whole row around the checkbox acts as its toggle, so a tap on the label flips the
        // box too.
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rememberMeCheckBox.setChecked(!rememberMeCheckBox.isChecked(),true);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMain();
            }
        });

        // CLEAR_TOP brings back an existing RegisterActivity in this task instead of stacking a
        // new one on top of it.
        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateForm();
            }
        });
    }

    /**
     * Errors are cleared first so that messages from an earlier attempt do not stay visible. Each
     * check that fails sets cancel and moves focusView, so when several fail, focus goes to the
     * last failing field checked. For example, with email "ab" and an empty password, both fields
     * show errors and the email field gets focus.
     */
    private void validateForm() {
        emailField.setError(null);
        passwordField.setError(null);

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        View focusView = null;
        boolean cancel = false;

        // Check that a password was entered.
        if (!isPasswordFilled(password) ) {
            passwordField.setError(getString(R.string.error_password_sort));
            focusView = passwordField;
            cancel = true;
        }

        // This runs after the empty check, so it only matters for a non-empty password; " " passes
        // the first check but gets the trailing-space error here.
        if (passwordField.getText().toString().endsWith(" ")){
            passwordField.setError(getString(R.string.pass_end_space));
            focusView = passwordField;
            cancel=true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_empty));
            focusView = emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            performLogin();
        }

    }



    /**
     * The check is loose: "a@b" passes, while "ab" and "a b@c" fail.
     */
    private boolean isValidEmail(String email) {
        return email.contains("@") && !email.contains(" ");
    }

    private boolean isPasswordFilled(String password) {
        return password.length() > 0;
    }

    /**
     * With no network, only a toast is shown and no request is sent.
     */
    private void performLogin(){

        if (songActions.isNetworkAvailable()){
            UserProfileTask loginTask = new UserProfileTask(new UserProfileListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, String loginStatus, String message, String userId, String userName, String mobile, String imageURL) {
                    progressDialog.dismiss();
                    if (success.equals("1")) {
                        if (loginStatus.equals("1")) {
                            // The email is read from the field when the callback runs, not from
                            // the value that was sent.
                            AppState.user = new UserInfo(userId, userName, emailField.getText().toString(), mobile, imageURL, "","normal");
                            if (rememberMeCheckBox.isChecked()) {
                                // The password is kept only when remember is checked; otherwise
                                // only the remember flag is cleared. Auto-login is turned on in
                                // both cases.
                                preferences.saveUser(AppState.user, rememberMeCheckBox.isChecked(), passwordField.getText().toString(), "normal");
                            }else {
                                preferences.setRemember(false);
                            }
                            preferences.setAutoLogin(true);
                            AppState.loggedIn = true;
                            ToastFactory.success(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (source.equals("app")){
                                finish();
                            }else{
                                goToMain();
                            }
                        } else {
                            ToastFactory.warning(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastFactory.error(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, songActions.buildApiRequest("user_login",0,"","","","","","","","normal","","","","","",emailField.getText().toString(),passwordField.getText().toString(),"","","","",null));
            loginTask.execute();
        }else{
            ToastFactory.error(LoginActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * CLEAR_TOP together with finish keeps this screen off the back stack, so pressing back on the
     * main screen does not return here.
     */
    private void goToMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
