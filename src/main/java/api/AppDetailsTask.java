/*
 * Fetches the app's remote settings in the background and copies them into static AppState fields,
 * where the rest of the app reads the ad, update, download and display switches. The request is
 * built by SongActions with the "app_details" action and empty values, then sent to
 * AppState.apiUrl through ApiClient. The listener's onStart runs before the request. Afterwards
 * onEnd gets "1" if parsing finished or "0" if any step threw, along with the status and message
 * from an element that carries "success".
 */
package api;

import android.content.Context;
import android.os.AsyncTask;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import listeners.AppDetailsListener;

import models.PrivacyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetailsTask extends AsyncTask<String, String, String> {
    private AppDetailsListener listener;
    private SongActions songActions;
    /**
     * These stay "0" and "" unless the response array holds an element with a "success" key. They
     * are written on the worker thread and read later in onPostExecute on the main thread.
     */
    private String status = "0";
    private String message = "";

    public AppDetailsTask(Context context, AppDetailsListener listener) {
        this.listener = listener;
        // SongActions needs a Context, so it is created once here and used only to build the
        // request body.
        this.songActions = new SongActions(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        String taskResult;

        try {

            String result = ApiClient.send(AppState.apiUrl, songActions.buildApiRequest("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
            JSONObject object = new JSONObject(result);
            // Unlike the list tasks, a response without the "ONLINE_MP3" array is not an error
            // here. The loop is skipped and "1" is still returned with status "0".
            if (object.has("ONLINE_MP3")) {

                JSONArray jsonArray = object.getJSONArray("ONLINE_MP3");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Elements without "success" are settings records. If there are several, the
                    // last one parsed wins, because each one overwrites the same static fields.
                    if (!obj.has("success")) {

                        String privacyPolicy = obj.getString("privacy_policy");
                        String copyright = obj.getString("copyright_holders");
                        // AppState fields are assigned one at a time. If a later key is missing or
                        // cannot be parsed, the earlier fields keep their new values, while the
                        // rest, including privacyInfo, keep their old ones.
                        AppState.adPublisherId = obj.getString("publisher_id");

                        // Boolean.parseBoolean gives true only for "true" in any letter case. Any
                        // other text, including "1", gives false without throwing.
                        AppState.showAds = Boolean.parseBoolean(obj.getString("inshow_ad"));
                        AppState.bannerAdOn = Boolean.parseBoolean(obj.getString("banner_ad"));
                        AppState.interstitialAdOn = Boolean.parseBoolean(obj.getString("interstital_ad"));
                        AppState.nativeAdOn = Boolean.parseBoolean(obj.getString("native_ad"));

                        AppState.bannerAdType = obj.getString("banner_ad_type");
                        AppState.interstitialAdType = obj.getString("interstital_ad_type");
                        AppState.nativeAdType = obj.getString("native_ad_type");

                        AppState.bannerAdId = obj.getString("banner_ad_id");
                        AppState.interstitialAdId = obj.getString("interstital_ad_id");
                        AppState.nativeAdId = obj.getString("native_ad_id");

                        // Integer.parseInt throws on non-numeric text such as "". The exception
                        // lands in the catch and the task reports "0".
                        AppState.interstitialAdClicks = Integer.parseInt(obj.getString("interstital_ad_click"));
                        AppState.nativeAdPosition = Integer.parseInt(obj.getString("native_position"));

                        // getBoolean accepts a JSON boolean or a "true"/"false" string and throws
                        // for anything else, unlike the parseBoolean calls above.
                        AppState.downloadsOn = obj.getBoolean("song_download");
                        AppState.packageName = obj.getString("package_name");
                        AppState.appUpdateOn = obj.getBoolean("app_update_status");
                        AppState.appNewVersion = obj.getString("app_new_version");
                        AppState.appUpdateMessage = obj.getString("app_update_desc");
                        AppState.appRedirectUrl = obj.getString("app_redirect_url");
                        AppState.updateCancelable = obj.getBoolean("cancel_update_status");
                        AppState.subcategoryTabs = Integer.parseInt(obj.getString("subcatshow"));
                        AppState.showMusic = Boolean.parseBoolean(obj.getString("inshow_music"));
                        AppState.showComments = Boolean.parseBoolean(obj.getString("inshow_comm"));

                        // privacyInfo is replaced only after every field above has parsed.
                        AppState.privacyInfo = new PrivacyInfo(privacyPolicy, copyright);

                    } else {
                        status = obj.getString("success");
                        message = obj.getString("msg");
                    }
                }
            }
            // Returns "1" whenever parsing finished, even if the server sent only a status
            // element. Callers must check status to tell the two cases apart.
            return "1";

        } catch (Exception e) {
            e.printStackTrace();
            taskResult = "0";
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground, so the listener may touch views. status
        // and message hold whatever the worker left in them.
        listener.onEnd(result, status, message);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the request is sent.
        listener.onStart();
        super.onPreExecute();
    }
}
