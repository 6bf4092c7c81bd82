/*
 * Fetches one track's details from the API URL on a worker thread and delivers them to a
 * Mp3DetailsListener. Each element of the ONLINE_MP3 array is scanned. When an element's success
 * is "1", its track values are copied into the string fields, and its msg is read in every case.
 * onPostExecute passes the success flag, the message and all nine fields to onResult; the string
 * returned by doInBackground is not passed on.
 */
package api;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;
import listeners.Mp3DetailsListener;
import okhttp3.RequestBody;

public class Mp3DetailsTask extends AsyncTask<String, String, String> {

    private Mp3DetailsListener listener;
    private RequestBody request;

    /**
     * All nine detail fields stay empty strings unless an element reports success "1", so a failed
     * lookup still gives onResult non-null values.
     */
    private String mp3Type = "";
    private String title = "";
    private String thumbnail = "";
    private String artist = "";


    private String totalRate = "";
    private String rateAvg = "";
    private String totalViews = "";
    private String totalDownload = "";
    private String categoryName = "";


    public Mp3DetailsTask(Mp3DetailsListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }


    /**
     * Read by onPostExecute on the UI thread after doInBackground has set them; defaults remain if
     * parsing fails first.
     */
    private String success = "0";
    private String message = "";

    @Override
    protected String doInBackground(String... arg0) {

        try {

            String json = ApiClient.fetch(AppState.apiUrl, request);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                success = jsonObject.getString("success");

                // The track keys are read only on success, since getString throws on a missing key
                // and would abort the whole parse, returning "0".
                if (success.equals("1")) {
                    mp3Type = jsonObject.getString("mp3_type");
                    title = jsonObject.getString("mp3_title");
                    thumbnail = jsonObject.getString("mp3_thumbnail_m");
                    artist = jsonObject.getString("mp3_artist");
                    totalRate = jsonObject.getString("total_rate");
                    rateAvg = jsonObject.getString("rate_avg");
                    totalViews = jsonObject.getString("total_views");
                    totalDownload = jsonObject.getString("total_download");
                    categoryName = jsonObject.getString("category_name");
                }
                // msg is read for every element, so the last element's message is the one
                // delivered.
                message = jsonObject.getString("msg");
            }

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onResult(success, message, mp3Type, title, thumbnail, artist, totalRate, rateAvg, totalViews, totalDownload, categoryName);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
