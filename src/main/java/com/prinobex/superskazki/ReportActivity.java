/*
 * Lets a user report a song, identified by the "sid" intent extra. onCreate shows a shimmer while
 * Mp3DetailsTask fetches the song's details with a "report_info" request, then fills a summary
 * card from the listener. It also fills a reason spinner whose listener writes the chosen position
 * into selectedReason. The submit button checks the typed text, that reason and the login state
 * before calling submitReport. submitReport sends selectedReason, the song id, the user id and the
 * text as a "song_report" request through MessageTask, and closes the screen when both returned
 * status fields are "1".
 */
package com.prinobex.superskazki;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import app.adapter.HintArrayAdapter;

import api.MessageTask;
import api.Mp3DetailsTask;

import listeners.ApiCallback;
import listeners.Mp3DetailsListener;

public class ReportActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the "sid" extra, and used in both the details request and the
     * report request.
     */
    String songId;
    ShimmerFrameLayout shimmerLayout;
    LinearLayout songLoadLayout, adViewLayout;
    RelativeLayout submitButton;
    TextView songNameView, songCategoryView, avgRateView, songViewsView, songDownloadsView, authorView ;
    ImageView songImageView;
    RatingBar ratingBar;
    EditText reportText;
    /**
     * Holds the last spinner position taken by the listener, and stays 0 until the listener stores
     * one; submitReport sends it as the request's numeric argument.
     */
    int selectedReason;
    Spinner reasonSpinner;
    SongActions appUtils;
    ProgressDialog progressDialog;

    /**
     * Uses the reverse slide animations so leaving this screen undoes the slide it opened with.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        songId = getIntent().getStringExtra("sid");

        appUtils = new SongActions(this);
        appUtils.applyRtlLayout(this.getWindow());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        // Only shows a notice here; a user who is not logged in can still fill the form, and the
        // submit handler sends them to appUtils.checkLogin instead.
        if (!AppState.loggedIn) {
            appUtils.showStatusToast(getResources().getString(R.string.report_islogged), "info" );
        }

        submitButton = findViewById(R.id.button_report_submit);
        reportText = findViewById(R.id.et_report);
        songViewsView = findViewById(R.id.tv_report_song_views);
        songDownloadsView = findViewById(R.id.tv_report_song_downloads);
        songNameView = findViewById(R.id.tv_report_song_name);
        avgRateView = findViewById(R.id.tv_report_song_avg_rate);
        songCategoryView = findViewById(R.id.tv_report_song_cat);
        authorView = findViewById(R.id.tv_report_autor);
        songImageView = findViewById(R.id.iv_report_song);
        ratingBar = findViewById(R.id.rb_report_song);
        reasonSpinner = findViewById(R.id.spinner_report);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        songLoadLayout = findViewById(R.id.report_song_load);
        // Hidden until the details arrive, and shown again only if they carry a non-empty author.
        authorView.setVisibility(View.GONE);
        adViewLayout = findViewById(R.id.ll_re_adView);
        appUtils.loadBannerAd(adViewLayout, "");

        // Without a network the shimmer is never made visible and the song card stays as laid out,
        // with only a warning toast.
        if(appUtils.isNetworkAvailable()) {
            new Mp3DetailsTask(new Mp3DetailsListener() {
                @Override
                public void onStart() {
                    shimmerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String status, String message, String id, String title, String image_url, String author, String avgRate, String rateCount, String views, String downloads, String category) {
                    // On any status other than "1" a warning toast is shown and neither the
                    // shimmer nor the song card changes visibility.
                    if (status.equals("1")) {
                        songNameView.setText(title);
                        // Views and downloads come as strings and are parsed as doubles before
                        // formatCount; a non-numeric value would throw NumberFormatException in
                        // this callback.
                        songViewsView.setText(appUtils.formatCount(Double.parseDouble(views)));
                        songDownloadsView.setText(appUtils.formatCount(Double.parseDouble(downloads)));
                        avgRateView.setText(avgRate);
                        ratingBar.setRating(Float.parseFloat(rateCount));
                        songCategoryView.setText(category);
                        // An empty author string keeps the author line hidden rather than showing
                        // a blank row.
                        if (author.equals("")) {
                            authorView.setText("");
                            authorView.setVisibility(View.GONE);
                        } else {
                            authorView.setText(author);
                            authorView.setVisibility(View.VISIBLE);
                        }
                        Glide.with(ReportActivity.this).load(image_url).placeholder(R.drawable.placeholder_song).into(songImageView);
                        // The shimmer is swapped for the real card only after every field and the
                        // image request are set.
                        shimmerLayout.setVisibility(View.GONE);
                        songLoadLayout.setVisibility(View.VISIBLE);
                    } else {
                        appUtils.showStatusToast(getString(R.string.err_server), "warning");
                    }
                }
            }, appUtils.buildApiRequest("report_info", 0, "", "", "", "", "", songId, "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        }else{
            appUtils.showStatusToast(getString(R.string.err_internet_not_conn), "warning");
        }

        String[] reasonsArray = getResources().getStringArray(R.array.report_reason);
        HintArrayAdapter spinnerArrayAdapter = new HintArrayAdapter(this, android.R.layout.simple_list_item_1);
        spinnerArrayAdapter.addAll(reasonsArray);

        reasonSpinner.setAdapter(spinnerArrayAdapter);
        // Sets the initial selection to position getCount(), as reported by HintArrayAdapter,
        // rather than to the first reason.
        reasonSpinner.setSelection(spinnerArrayAdapter.getCount());

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the selected position into selectedReason only when the selected item is
                // not that reference string.
                if (reasonSpinner.getSelectedItem() != "This is Hint Text") {
                    selectedReason = reasonSpinner.getSelectedItemPosition();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each failed check shows its own toast and stops there, so only text that passes every
        // check reaches submitReport or the login prompt.
        submitButton.setOnClickListener(view -> {
            // Blank text is caught first by the trimmed check, so all-space input gets the "enter
            // report" message, not the "too short" one.
            if (reportText.getText().toString().trim().isEmpty()) {
                appUtils.showStatusToast(getString(R.string.enter_report), "warning");
            } else if (reportText.getText().length() < 12) {
                appUtils.showStatusToast(getString(R.string.error_short_value), "warning");
            } else if (selectedReason == 3) {
                // Position 3 is not accepted as a report reason
                appUtils.showStatusToast(getString(R.string.error_report_type), "warning");
            }else if(AppState.loggedIn){
                submitReport();
            }else{
                appUtils.checkLogin();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reached from the submit handler only after it has seen AppState.loggedIn, so AppState.user
     * is read here for the id sent with the report.
     */
    public void submitReport(){
        if(appUtils.isNetworkAvailable()) {
            new MessageTask(new ApiCallback() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String status, String statusCode, String response) {
                    progressDialog.dismiss();
                    if(status.equals("1")) {
                        // The screen closes and shows the server's response text only when both
                        // status and statusCode are "1"; if status is "1" but statusCode differs,
                        // no message appears and the form stays open.
                        if(statusCode.equals("1")){
                            finish();
                            Toast.makeText(ReportActivity.this, response, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ReportActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, appUtils.buildApiRequest("song_report", selectedReason, "", "", "", "", "", songId, "", "", "", "", "", "", "", "", "", "", "", AppState.user.getId(), reportText.getText().toString(), null)).execute();
        }else{
            Toast.makeText(ReportActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
