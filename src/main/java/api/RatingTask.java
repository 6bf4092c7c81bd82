/*
 * Sends the request body to the API URL in the background and returns the success flag, the
 * message and a rate_avg value converted to a float to a RatingListener. onStart is called first,
 * on the UI thread.
 */
package api;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;
import listeners.RatingListener;
import okhttp3.RequestBody;

public class RatingTask extends AsyncTask<String, String, String> {


    private RatingListener listener;
    private RequestBody request;

    private String msg = "";
    private String isSuccess = "0";
    /**
     * Starts at "0" so that Float.valueOf in onPostExecute has a parsable value when the reply
     * carries no rate_avg or parsing fails.
     */
    private String rateAvg = "0";

    public RatingTask(RatingListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... arg0) {

        String json = ApiClient.fetch(AppState.apiUrl, request);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);

            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                isSuccess = jsonObject.getString("success");
                msg = jsonObject.getString("msg");
                // rate_avg is optional per element; when it is absent, the earlier value is kept.
                if (jsonObject.has("rate_avg")) {
                    rateAvg = jsonObject.getString("rate_avg");
                }

            }

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";


    }

    @Override
    protected void onPostExecute(String s) {
        // The string is converted here on the UI thread; for example, a rate_avg of "3.5" reaches
        // the listener as 3.5f.
        listener.onResult(String.valueOf(s), isSuccess, msg, Float.valueOf(rateAvg));
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
