package com.prinobex.superskazki;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.AppDetailsTask;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import statusbar.StatusBarHelper;

import listeners.AppDetailsListener;

import java.nio.charset.Charset;

public class CopyrightActivity extends AppCompatActivity {

	SongActions helper;
	Toolbar toolbar;
	WebView webView;
	String policyText;
	LinearLayout shimmerLayout;



	public void loadPolicy() {
		// The listener callbacks use shimmerLayout and webView, so onCreate must find both views
		// before this method runs.
		AppDetailsTask task = new AppDetailsTask(CopyrightActivity.this, new AppDetailsListener() {
			@Override
			public void onStart() {
				shimmerLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onEnd(String success, String resultCode,String message) {
				// Only a success value of "1" hides the shimmer; any other value leaves the views
				// as onStart set them.
				if (success.equals("1")) {
					shimmerLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					// A result code of "-1" counts as a server error even though success was "1".
					if (!resultCode.equals("-1")) {
						showPolicy();
					} else {
						helper.showErrorDialog(getString(R.string.errorinfo), getString(R.string.err_server));
					}
				}
			}
		});
		task.execute();
	}

	public void showPolicy() {
		// The text comes from the shared AppState, not from the callback arguments.
		policyText = AppState.privacyInfo.getCopyrightText();
		String html;
		if (helper.isDarkMode()) {
			html = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>" + policyText + "</body></html>";
		} else {
			html = "<html><head><style> body{color:#163856 !important;text-align:left}</style></head><body>" + policyText + "</body></html>";
		}
		webView.setBackgroundColor(getResources().getColor(R.color.bg));
		// Below Lollipop the page goes through loadData as Base64 of its UTF-8 bytes, so non-ASCII
		// text is kept. Newer versions pass the string to loadDataWithBaseURL with a utf-8
		// encoding.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			webView.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
		} else {
			webView.loadDataWithBaseURL("blarg://ignored", html, "text/html", "utf-8", "");
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		helper = new SongActions(this);
		helper.applyRtlLayout(getWindow());
		toolbar = findViewById(R.id.toolbar_policy);
		toolbar.setTitle(getResources().getString(R.string.copyright_holders));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		StatusBarHelper.setTransparent(CopyrightActivity.this);
		if (helper.isDarkMode()) {
			StatusBarHelper.setDarkMode(this);
		} else {
			StatusBarHelper.setLightMode(this);
		}
		webView = findViewById(R.id.view_policy);
		shimmerLayout = findViewById(R.id.shimmer_policy);

		// Without a network no task starts and only the error dialog shows.
		if (helper.isNetworkAvailable()) {
			loadPolicy();
		} else {
			helper.showErrorDialog(getString(R.string.errorinfo), getString(R.string.err_internet_not_conn));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			// The toolbar's up arrow acts as the back button.
			case android.R.id.home:
				super.onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);

	}

}
