/*
 * Lets a signed-in user send a song suggestion made of a title and a description. A click on the
 * submit button checks both fields and the login state, then submitSuggestion sends a song_suggest
 * request through ActionResultTask. Its ApiCallback swaps the button icon for a progress bar while
 * the request runs, then restores the button and acts on the returned status. SongActions is
 * created in onCreate before any view is wired, and it supplies the network check, toasts,
 * dialogs, request building and the banner ad.
 */
package com.prinobex.superskazki;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import api.ActionResultTask;

import listeners.ApiCallback;

public class SuggestionActivity extends AppCompatActivity {

    RelativeLayout submitButton;

    TextView descInput, titleInput, submitText;
    ImageView submitIcon;
    ProgressBar progressBar;
    LinearLayout adContainer;

    SongActions songActions;

    /**
     * With no network reported by SongActions, this only shows a warning and builds no task. Both
     * inputs are read at call time, so the request carries what the fields held when the button
     * was pressed.
     */
    public void submitSuggestion() {
        if (songActions.isNetworkAvailable()) {
            ApiCallback listener = new ApiCallback() {
                @Override
                public void onStart() {
                    submitIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    submitText.setText("Отправляем ...");
                }

                @Override
                public void onEnd(String result, String status, String msg) {
                    submitIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    submitText.setText(getString(R.string.submit));
                    switch (status) {
                        // Only success clears the inputs, so a rejected or failed request keeps
                        // the user's text for another try.
                        case "1":
                            titleInput.setText("");
                            descInput.setText("");
                            showSuccessDialog(msg);
                            break;
                        case "-1":
                            songActions.showErrorDialog(getString(R.string.error_unauth_access), msg);
                            break;

                        default:
                            songActions.showStatusToast(getString(R.string.server_error), "error");
                            break;
                    }
                }
            };
            // buildApiRequest takes its arguments by position. The title, the user id from
            // AppState and the description sit in fixed slots among the empty strings, so adding
            // or moving an argument shifts every request field after it.
            ActionResultTask submitSuggestTask = new ActionResultTask(listener, songActions.buildApiRequest("song_suggest", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", titleInput.getText().toString(), "", AppState.user.getId(), descInput.getText().toString(), null));
            submitSuggestTask.execute();
        } else {
            songActions.showStatusToast(getString(R.string.err_internet_not_conn), "warning");
        }
    }

    private void showSuccessDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.upload_success));
        builder.setMessage(title);
        // The empty listener is enough, because an AlertDialog button dismisses the dialog on its
        // own after the click.
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // This must come before the login toast and the banner load, since both go through it.
        songActions = new SongActions(this);
        if (!AppState.loggedIn) {
            songActions.showStatusToast(getResources().getString(R.string.report_islogged), "info");
        }

        submitButton = findViewById(R.id.button_sugg_submit);
        descInput = findViewById(R.id.et_sugg_desc);
        titleInput = findViewById(R.id.et_sugg_title);
        progressBar = findViewById(R.id.progress_bar_suggest);

        submitIcon = findViewById(R.id.btn_suggest_icon);
        submitText = findViewById(R.id.btn_suggest_text);

        adContainer = findViewById(R.id.ll_suggest_adView);
        songActions.loadBannerAd(adContainer, "");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order title, description, login, so the user sees one warning
                // at a time. A field holding only spaces passes, since only the exact empty string
                // is rejected. Without a login, checkLogin is called instead of sending.
                if (titleInput.getText().toString().equals("")) {
                    songActions.showStatusToast(getString(R.string.enter_song_title), "warning");
                } else if (descInput.getText().toString().equals("")) {
                    songActions.showStatusToast(getString(R.string.enter_song_desc), "warning");
                } else if (AppState.loggedIn) {
                    submitSuggestion();
                } else {
                    songActions.checkLogin();
                }
            }
        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so it closes the screen with the
        // same reverse slide animation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
