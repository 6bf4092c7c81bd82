/*
 * Requests a user photo path from the API URL on a worker thread and gives the success flag, the
 * message and that path to a UserPhotoListener, after calling onStart on the UI thread.
 */
package api;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;
import listeners.UserPhotoListener;
import okhttp3.RequestBody;

public class UserPhotoTask extends AsyncTask<String, String, String> {

    private UserPhotoListener listener;
    private RequestBody request;
    private String isSuccess = "0";
    private String msg = "";
    /**
     * Stays empty when no element was parsed, for example when the array is empty.
     */
    private String userFoto = "";

    public UserPhotoTask(UserPhotoListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... arg0) {

        try {

            String json = ApiClient.fetch(AppState.apiUrl, request);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                isSuccess = jsonObject.getString("success");
                msg = jsonObject.getString("msg");

                // user_foto is read for every element with no presence check, so an element
                // without it throws and the task returns "0". Spaces become %20, so "my pic.png"
                // turns into "my%20pic.png".
                userFoto = jsonObject.getString("user_foto").replace(" ", "%20");
            }

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        // The values come from the last array element that was parsed before any exception.
        listener.onResult(s, isSuccess, msg, userFoto);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
