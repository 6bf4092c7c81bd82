/*
 * Feedback form that checks its fields, then sends them to the server and shows the outcome. A
 * logged-in user's name and e-mail, and an optional "message" extra, fill the fields when the
 * screen opens. Sending checks the message first, then the e-mail if one was typed, then the
 * network, and only then starts FeedbackTask. The task's callback shows a blocking progress
 * dialog, closes the screen on success and otherwise keeps the form open with a warning or an
 * error toast.
 */
package com.prinobex.superskazki;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import api.FeedbackTask;

import listeners.ApiCallback;

import toast.ToastFactory;

/**
 * Feedback form: name, e-mail and message are sent to the server as "feedback". The "message"
 * extra (a reported comment, from CommentAdapter) prefills the message.
 */
public class SupportActivity extends AppCompatActivity {

    EditText nameInput, emailInput, messageInput;
    Button sendButton;
    ProgressDialog progressDialog;
    SongActions songActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        songActions = new SongActions(this);
        songActions.applyRtlLayout(getWindow());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        nameInput = findViewById(R.id.et_support_name);
        emailInput = findViewById(R.id.et_support_email);
        messageInput = findViewById(R.id.et_support_message);
        sendButton = findViewById(R.id.button_support_send);

        // A logged-in user does not have to type the reply address again.
        if (AppState.loggedIn && AppState.user != null) {
            nameInput.setText(AppState.user.getName());
            emailInput.setText(AppState.user.getEmail());
        }

        String message = getIntent().getStringExtra("message");
        // With no extra the message field stays empty.
        if (message != null) {
            messageInput.setText(message);
        }

        sendButton.setOnClickListener(this::onSendClicked);
    }

    private void onSendClicked(View view) {
        String email = emailInput.getText().toString().trim();
        // The message is checked first, so an empty message is flagged even when the e-mail is
        // also wrong.
        if (messageInput.getText().toString().trim().isEmpty()) {
            messageInput.setError(getString(R.string.cannot_empty));
            messageInput.requestFocus();
        } else if (!email.isEmpty() && (!email.contains("@") || email.contains(" "))) {
            emailInput.setError(getString(R.string.error_invalid_email));
            emailInput.requestFocus();
        } else if (songActions.isNetworkAvailable()) {
            sendFeedback();
        } else {
            // Without a network nothing is sent and the form keeps its text.
            ToastFactory.error(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendFeedback() {
        // The name and trimmed e-mail go into their fixed slots of buildApiRequest, the message is
        // sent untrimmed, and every other field is blank.
        new FeedbackTask(new ApiCallback() {
            @Override
            public void onStart() {
                // Not cancelable, so the form cannot be sent twice while a request runs.
                progressDialog.show();
            }

            @Override
            public void onEnd(String result, String success, String msg) {
                progressDialog.dismiss();
                // Both flags "1" means success and closes the form; result "1" alone shows the
                // server's message as a warning and keeps the form for editing; anything else gets
                // the generic server error.
                if (result.equals("1") && success.equals("1")) {
                    ToastFactory.success(SupportActivity.this, msg, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (result.equals("1")) {
                    ToastFactory.warning(SupportActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    ToastFactory.error(SupportActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }
            }
        }, songActions.buildApiRequest("feedback", 0, "", "", "", "", "", "", "", "", "", "", "", "", "",
                emailInput.getText().toString().trim(), "", nameInput.getText().toString().trim(), "", "",
                messageInput.getText().toString(), null)).execute();
    }

    @Override
    public void finish() {
        super.finish();
        // Undoes the slide_up/slide_down the starters use.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
}
