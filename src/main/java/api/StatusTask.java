package api;

import android.os.AsyncTask;

import listeners.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

/**
 * Sends caller-supplied form parameters and forwards the server's "success" and "msg" values, plus
 * "1" or "0" for whether the reply parsed, to the callback on the main thread.
 */
public class StatusTask extends AsyncTask<String, String, String> {
    RequestBody params;
    private ApiCallback listener;
    /**
     * Reported as "0" and "" when the "ONLINE_MP3" array has no elements.
     */
    private String success = "0";
    private String message = "";

    public StatusTask(ApiCallback callback, RequestBody params) {
        this.listener = callback;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        String taskResult = "";

        try {
            String result = ApiClient.send(AppState.apiUrl, params);
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("ONLINE_MP3");
            // Every element overwrites both values, so only the last element counts. A missing key
            // in any element makes the task report "0".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                success = obj.getString("success");
                message = obj.getString("msg");
            }
            // Reached only if every element had both keys.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            taskResult = "0";
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, success, message);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
