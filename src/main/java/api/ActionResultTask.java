/*
 * Sends the given request body to the configured API URL off the UI thread and passes the parsed
 * outcome to an ApiCallback. It calls onStart before the work, then onEnd with the transport
 * status, the server's success flag and its message.
 */
package api;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;
import listeners.ApiCallback;
import okhttp3.RequestBody;

public class ActionResultTask extends AsyncTask<String, String, String> {

    private ApiCallback listener;
    private RequestBody request;

    private String isSuccess = "0";
    private String msg = "";

    public ActionResultTask(ApiCallback listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... arg0) {

        try {
            String json = ApiClient.fetch(AppState.apiUrl, request);

            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
            // Every element overwrites both fields, so the last one wins; an empty array leaves
            // the defaults "0" and "".
            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                isSuccess = jsonObject.getString("success");
                msg = jsonObject.getString("msg");
            }

            // Returning "1" only means the JSON parsed; the server's own verdict travels
            // separately in isSuccess.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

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
