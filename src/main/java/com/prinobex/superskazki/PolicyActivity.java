/*
 * Shows the privacy policy in a WebView, with a shimmer placeholder while it loads. With a
 * network, fetchPolicy runs AppDetailsTask and, on a good reply, showPolicy renders
 * AppState.privacyInfo and the settings are saved through SongDatabase. Without a network, the
 * stored settings are loaded instead, and the policy is shown only if that load returns true.
 * showPolicy wraps the policy HTML in a page whose text color follows the dark-mode setting.
 */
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

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;

import api.AppDetailsTask;

import listeners.AppDetailsListener;

import statusbar.StatusBarHelper;

import java.nio.charset.Charset;

public class PolicyActivity extends AppCompatActivity {

    Toolbar toolbar;
    SongActions songActions;
    WebView policyWebView;
    LinearLayout shimmerLayout;
    String policyHtml;
    SongDatabase songDatabase;

    /**
     * onStart swaps the WebView for the shimmer. onEnd acts only when success is "1"; for any
     * other value the shimmer stays visible and the WebView stays hidden.
     */
    public void fetchPolicy() {
        new AppDetailsTask(this, new AppDetailsListener() {
            @Override
            public void onStart() {
                shimmerLayout.setVisibility(View.VISIBLE);
                policyWebView.setVisibility(View.GONE);
            }
            @Override
            public void onEnd(String success, String code, String message) {
                if (success.equals("1")){
                    shimmerLayout.setVisibility(View.GONE);
                    policyWebView.setVisibility(View.VISIBLE);
                    // A code of "-1" shows an error dialog with the server's message instead of
                    // the policy. Any other code renders the policy, then saves the settings.
                    if (!code.equals("-1"))
                    {
                        showPolicy();
                        songDatabase.saveAdSettings();
                    }
                    else
                        songActions.showErrorDialog(getString(R.string.error_unauth_access), message);
                }
            }
        }).execute();
    }

    /**
     * Reads the policy from AppState.privacyInfo and wraps it in a body with white text in dark
     * mode or #163856 otherwise. The !important rule wins over body colors the policy sets without
     * !important.
     */
    public void showPolicy(){
        policyHtml = AppState.privacyInfo.getPrivacyPolicy();
        String finalPolicyHtml;
        if (songActions.isDarkMode()) {
            finalPolicyHtml = "<html><head>" +
                    "<style> body{color:#fff !important;text-align:left}</style>" +
                    "</head><body>"
                    + policyHtml
                    + "</body></html>";
        }else{
            finalPolicyHtml = "<html><head>" +
                    "<style> body{color:#163856 !important;text-align:left}</style>" +
                    "</head><body>"
                    + policyHtml
                    + "</body></html>";
        }

        // Paints the WebView with the app's bg color so the chosen text color sits on the theme
        // background.
        policyWebView.setBackgroundColor(getResources().getColor(R.color.bg));

        // Below API 21 loadData takes the HTML base64-encoded, so characters such as '#' or '%'
        // don't cut it. From 21, loadDataWithBaseURL takes the HTML as plain text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            policyWebView.loadData(Base64.encodeToString(finalPolicyHtml.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        } else {
            policyWebView.loadDataWithBaseURL("blarg://ignored", finalPolicyHtml, "text/html", "utf-8", "");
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

        songDatabase = new SongDatabase(this);
        songActions = new SongActions(this);
        songActions.applyRtlLayout(getWindow());

        toolbar = findViewById(R.id.toolbar_policy);

        toolbar.setTitle(getResources().getString(R.string.privacypolicy));
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        StatusBarHelper.setTransparent(this);
        if(songActions.isDarkMode())
        {
            StatusBarHelper.setDarkMode(this);
        }
        else
        {
            StatusBarHelper.setLightMode(this);
        }

        policyWebView = findViewById(R.id.view_policy);
        shimmerLayout = findViewById(R.id.shimmer_policy);

        songDatabase.loadAdSettings();

        if (songActions.isNetworkAvailable()){
            fetchPolicy();
        } else {
            // The result of this second loadAdSettings call decides the offline case: true shows
            // the stored policy, false leaves the shimmer layout as inflated.
            if (songDatabase.loadAdSettings()){
                showPolicy();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes the screen the same way the back key does.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
