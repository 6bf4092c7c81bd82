package com.prinobex.superskazki;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The privacy policy (kept for offline use) and the copyright holders, from app_details. */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void policyOnlineThenFromTheCacheOfflineAndCopyright() throws Exception {
        AppHost.start();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView page = policy.findViewById(R.id.view_policy);
        // The test treats the web view becoming visible as the sign that the page has loaded.
        AppHost.waitUntil("the policy", () -> page.getVisibility() == View.VISIBLE);
        assertTrue(shown(page).contains("keeps your name, e-mail"));

        // Offline, the copy kept by the first visit is shown.
        AppState.privacyInfo = null;
        // With AppState.privacyInfo cleared and no active network, the second screen cannot take
        // the text from memory or from a request, so it must come from the first visit's copy.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertTrue(shown(policy.findViewById(R.id.view_policy)).contains("keeps your name, e-mail"));
        shadowOf(connectivity).setActiveNetworkInfo(online);

        CopyrightActivity copyright = Robolectric.buildActivity(CopyrightActivity.class).setup().get();
        WebView holders = copyright.findViewById(R.id.view_policy);
        AppHost.waitUntil("the copyright holders", () -> holders.getVisibility() == View.VISIBLE);
        assertTrue(shown(holders).contains("folk works and classics in the public domain"));
    }

    private static String shown(WebView view) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        // When nothing was loaded, an empty string makes the contains checks fail rather than
        // throw a NullPointerException.
        return data == null ? "" : data.data;
    }
}
