/*
 * Fetches a user's rating using caller-supplied form parameters and passes it to the listener as
 * an int. doInBackground yields TRUE when the response parsed and FALSE when parsing threw.
 * onPostExecute turns that into the text "true" or "false", not the "1"/"0" of the other tasks,
 * and sends empty status and message strings.
 */
package api;

import android.os.AsyncTask;

import listeners.RateListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

public class UserRateTask extends AsyncTask<String, String, Boolean> {
    RequestBody params;
    private RateListener listener;
    /**
     * Kept as text and converted to int only in onPostExecute. It stays "0" when the array is
     * empty.
     */
    private String rate = "0";

    public UserRateTask(RateListener listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String result = ApiClient.send(AppState.apiUrl, params);
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("ONLINE_MP3");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Each element overwrites the rating, so the last element's "user_rate" is
                // reported.
                rate = obj.getString("user_rate");
            }
            // Both catch blocks below only log and fall through to FALSE.
            return Boolean.TRUE;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // String.valueOf turns the Boolean into "true" or "false" for the listener's first
        // argument.
        listener.onResult(String.valueOf(result), "", "", Integer.parseInt(rate));
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
