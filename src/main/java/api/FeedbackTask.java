/*
 * Posts the request body to the API URL on a worker thread, reads success and msg from the reply's
 * ONLINE_MP3 array, and reports them to an ApiCallback. onStart is called before the request and
 * onEnd after it, both on the UI thread.
 */
package api;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;
import listeners.ApiCallback;
import okhttp3.RequestBody;

public class FeedbackTask extends AsyncTask<String, String, String> {

    private ApiCallback listener;
    private RequestBody request;

    /**
     * These are written on the worker thread and read in onPostExecute; if fetch or parsing
     * throws, onEnd receives whatever was set before the failure.
     */
    private String isSuccess = "0";
    private String msg = "";

    public FeedbackTask(ApiCallback listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... arg0) {

        try {
            String json = ApiClient.fetch(AppState.apiUrl, request);

            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
            // Each array element replaces the previous values, so only the last element reaches
            // the listener.
            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                isSuccess = jsonObject.getString("success");
                msg = jsonObject.getString("msg");
            }

            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception lands here after its stack trace is printed, so onEnd gets "0" as its
        // first argument.
        return "0";
    }

    @Override
    protected void onPostExecute(String s) {

        listener.onEnd(s, isSuccess, msg);

        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {

        listener.onStart();

        super.onPreExecute();
    }
}
