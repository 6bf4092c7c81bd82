/*
 * Runs a three-step password reset on one screen by switching between three layouts: email entry,
 * code entry and new password. Each step checks its fields locally and then sends a "forgot_pass"
 * request through StatusTask in a different mode. Only a reply whose first two values are both "1"
 * moves to the next layout. The code step stores the server's third value in resetCode, and the
 * password step sends it back together with the entered code. currentStep decides what the back
 * control does.
 */
package com.prinobex.superskazki;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import api.StatusTask;

import com.prinobex.utils.SongActions;

import statusbar.StatusBarHelper;

import listeners.ApiCallback;

import toast.ToastFactory;

import java.util.regex.Pattern;

public class ForgotPasswordActivity extends AppCompatActivity {

	SongActions helper;
	ProgressDialog progressDialog;

	RelativeLayout backLayout, hasCodeLayout;
	Button sendButton, codeButton, newPassButton;
	EditText emailField, codeField, newPasswordField, confirmPasswordField;
	LinearLayout emailLayout, codeLayout, newPasswordLayout;
	LinearLayout adContainer1, adContainer2, adContainer3;
	/**
	 * Only "main" and "email" are ever assigned. "main" makes the back control leave the screen,
	 * and "email" makes it return to the email layout.
	 */
	String currentStep = "main";


	/**
	 * Set only by a successful code check and sent with the new password.
	 */
	String resetCode = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpass);
		helper = new SongActions(this);
		helper.applyRtlLayout(getWindow());
		StatusBarHelper.setTransparent(ForgotPasswordActivity.this);
		if (helper.isDarkMode()) {
			StatusBarHelper.setDarkMode(this);
		} else {
			StatusBarHelper.setLightMode(this);
		}
		progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
		progressDialog.setMessage(getString(R.string.loading));

		backLayout = findViewById(R.id.rl_forgotpass_back);
		hasCodeLayout = findViewById(R.id.rl_reset_has_code);
		sendButton = findViewById(R.id.button_forgot_send);
		codeButton = findViewById(R.id.button_forgot_code);
		newPassButton = findViewById(R.id.button_forgot_newpass);
		emailField = findViewById(R.id.et_forgot_email);
		codeField = findViewById(R.id.et_forgot_code);
		newPasswordField = findViewById(R.id.et_forgot_newpass);
		confirmPasswordField = findViewById(R.id.et_forgot_newpass_confirm);
		emailLayout = findViewById(R.id.ll_forgotpass_email);
		codeLayout = findViewById(R.id.ll_forgotpass_code);
		newPasswordLayout = findViewById(R.id.ll_forgotpass_new);
		adContainer1 = findViewById(R.id.ll_fp_adwiew);
		adContainer2 = findViewById(R.id.ll_fp_adwiew2);
		adContainer3 = findViewById(R.id.ll_fp_adwiew3);
		helper.loadBannerAd(adContainer1, "large");
		helper.loadBannerAd(adContainer2, "large");
		helper.loadBannerAd(adContainer3, "large");

		// Only the email field and the two password fields get this font.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ttcommons_light.ttf");
		emailField.setTypeface(typeface);
		newPasswordField.setTypeface(typeface);
		confirmPasswordField.setTypeface(typeface);


		sendButton.setOnClickListener(view -> onEmailSendClick(view));
		codeButton.setOnClickListener(view -> onCodeSubmitClick(view));
		newPassButton.setOnClickListener(view -> onNewPasswordClick(view));
		hasCodeLayout.setOnClickListener(view -> onHasCodeClick(view));
		backLayout.setOnClickListener(view -> onBackClick(view));
	}

	private void onEmailSendClick(View v) {
		if (helper.isNetworkAvailable()) {
			if (emailField.getText().toString().trim().isEmpty()) {
				emailField.setError(getResources().getString(R.string.enter_email));
				emailField.requestFocus();
			} else if (!isValidEmail(emailField.getText().toString())) {
				emailField.setError(getString(R.string.error_invalid_email));
				emailField.requestFocus();
			} else {
				currentStep = "email";
				sendResetEmail();
			}
		} else {
			ToastFactory.info(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
		}
	}

	private void onCodeSubmitClick(View v) {
		// Each failure branch fills toast and the show at the end displays it. The success branch
		// returns first, so toast is always assigned when it is shown.
		Toast toast;
		if (helper.isNetworkAvailable()) {
			if (codeField.getText().toString().trim().isEmpty()) {
				toast = ToastFactory.error(ForgotPasswordActivity.this, getString(R.string.enter_code), Toast.LENGTH_SHORT, false);
			} else if (codeField.getText().toString().trim().length() < 4) {
				toast = ToastFactory.error(ForgotPasswordActivity.this, getString(R.string.enter_code_length), Toast.LENGTH_SHORT, false);
			} else {
				currentStep = "email";
				requestResetCode();
				return;
			}
		} else {
			toast = ToastFactory.warning(ForgotPasswordActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT, false);
		}
		toast.show();
	}

	private void onNewPasswordClick(View v) {
		Toast toast;
		if (helper.isNetworkAvailable()) {
			// The checks run in order and stop at the first failure. Failures on a single field
			// mark that field with an error instead of showing a toast.
			if (newPasswordField.getText().toString().isEmpty()) {
				newPasswordField.setError(getResources().getString(R.string.enter_password));
				newPasswordField.requestFocus();
				return;
			} else if (newPasswordField.getText().toString().trim().length() < 6) {
				newPasswordField.setError(getResources().getString(R.string.pass_short));
				newPasswordField.requestFocus();
				return;
			} else if (!newPasswordField.getText().toString().matches("^(?=.*[0-9])(?=.*[a-z]).{6,15}$")) {
				newPasswordField.setError(getResources().getString(R.string.pass_valid));
				newPasswordField.requestFocus();
				return;
			} else if (newPasswordField.getText().toString().endsWith(" ")) {
				newPasswordField.setError(getResources().getString(R.string.pass_end_space));
				newPasswordField.requestFocus();
				return;
			} else if (confirmPasswordField.getText().toString().isEmpty()) {
				confirmPasswordField.setError(getResources().getString(R.string.enter_cpassword));
				confirmPasswordField.requestFocus();
				return;
			} else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
				toast = ToastFactory.error(ForgotPasswordActivity.this, getString(R.string.pass_nomatch), Toast.LENGTH_SHORT, false);
			} else {
				submitNewPassword();
				return;
			}
		} else {
			toast = ToastFactory.warning(ForgotPasswordActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT, false);
		}
		toast.show();
	}

	/**
	 * Lets a user who already has a code go straight to the code layout.
	 */
	private void onHasCodeClick(View v) {
		emailLayout.setVisibility(View.GONE);
		codeLayout.setVisibility(View.VISIBLE);
		newPasswordLayout.setVisibility(View.GONE);
		currentStep = "email";
	}

	private void onBackClick(View v) {
		// The new-password layout also leaves currentStep as "email", so back from it returns to
		// the email layout, not the code one.
		switch (currentStep) {
			case "main":
				onBackPressed();
				break;
			case "email":
				emailLayout.setVisibility(View.VISIBLE);
				codeLayout.setVisibility(View.GONE);
				newPasswordLayout.setVisibility(View.GONE);
				currentStep = "main";
				break;
		}
	}

	private boolean isValidEmail(String email) {
		return Pattern.compile("^[\\w\\-+]([\\.\\w+\\-]*[\\w\\-+])?@([\\w\\-]+\\.)+[A-Z]{2,}$",
				Pattern.CASE_INSENSITIVE).matcher(email).matches();
	}

	/**
	 * Sends the entered code in "code" mode. When the server accepts it, the third callback value
	 * becomes resetCode and the new-password screen appears. When it refuses, that value is shown
	 * as the error text. A reply that could not be read shows a generic server error.
	 */
	private void requestResetCode() {
		// The request carries the action "forgot_pass", the mode "code" and the text of codeField,
		// with every other argument left empty.
		StatusTask task = new StatusTask(new ApiCallback() {
			@Override
			public void onStart() {
				progressDialog.show();
			}

			@Override
			public void onEnd(String status, String msg, String code) {
				progressDialog.dismiss();
				if (status.equals("1") && msg.equals("1")) {
					// Kept so that submitNewPassword can send it back together with the code.
					resetCode = code;
					emailLayout.setVisibility(View.GONE);
					codeLayout.setVisibility(View.GONE);
					newPasswordLayout.setVisibility(View.VISIBLE);
				} else {
					ToastFactory.error(ForgotPasswordActivity.this,
							(status.equals("1")) ? code : getString(R.string.err_server),
							Toast.LENGTH_SHORT, false).show();
				}
			}
		}, helper.buildApiRequest("forgot_pass", 0, "",
				"", "", "",
				"", "",
				"", "code",
				"", "",
				"", "",
				"", "",
				"", "",
				codeField.getText().toString(),
				"", "", null));
		task.execute();
	}

	/**
	 * Sends the email in "new" mode. Only a reply the server accepts moves on to the code screen.
	 */
	private void sendResetEmail() {
		// Unlike the code step, a refusal here shows only the generic server error and never the
		// reply text.
		StatusTask task = new StatusTask(new ApiCallback() {
			@Override
			public void onStart() {
				progressDialog.show();
			}

			@Override
			public void onEnd(String status, String msg, String code) {
				progressDialog.dismiss();
				if (status.equals("1") && msg.equals("1")) {
					emailLayout.setVisibility(View.GONE);
					codeLayout.setVisibility(View.VISIBLE);
					newPasswordLayout.setVisibility(View.GONE);
				} else {
					ToastFactory.error(ForgotPasswordActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT, false).show();
				}
			}
		}, helper.buildApiRequest("forgot_pass", 0, "new",
				"", "", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", emailField.getText().toString(),
				"", "", "",
				"", "", null));
		task.execute();
	}

	private void submitNewPassword() {
		// Sends the new password, the code still in codeField and the resetCode stored by the code
		// step.
		StatusTask task = new StatusTask(new ApiCallback() {
			@Override
			public void onStart() {
				progressDialog.show();
			}

			@Override
			public void onEnd(String status, String msg, String msg2) {
				progressDialog.dismiss();
				if (status.equals("1") && msg.equals("1")) {
					// On success the third reply value is shown as the message.
					ToastFactory.success(ForgotPasswordActivity.this, msg2, Toast.LENGTH_SHORT, false).show();
					Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
					// If a LoginActivity is already in the task, the activities above it are
					// cleared, and this screen then finishes as well.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", "");
					startActivity(intent);
					finish();
				} else {
					ToastFactory.error(ForgotPasswordActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT, false).show();
				}
			}
		}, helper.buildApiRequest("forgot_pass",
				0, "", "",
				"", "",
				"", "",
				"", "pass",
				"", "",
				"", "",
				"", "",
				newPasswordField.getText().toString(),
				"", codeField.getText().toString(),
				resetCode, "", null));
		task.execute();
	}

}
