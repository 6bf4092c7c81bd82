/*
 * Fetches account data from the API URL in the background and reports it to a UserInfoListener.
 * onStart is called first, then onResult with the transport status, the success flag, the message
 * and the user id, name, email and auth id.
 */
package api;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;
import listeners.UserInfoListener;
import okhttp3.RequestBody;

public class UserInfoTask extends AsyncTask<String, String, String> {

    private UserInfoListener listener;
    private RequestBody request;
    private String isSuccess = "0";
    private String msg = "";

    /**
     * These stay empty unless an element carries user_id, so a failed lookup reports empty strings
     * rather than nulls.
     */
    private String userId = "";
    private String name = "";
    private String email = "";
    private String authId = "";

    public UserInfoTask(UserInfoListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... arg0) {

        try {

            String json = ApiClient.fetch(AppState.apiUrl, request);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
            // success and msg are taken from every element, so the last element decides what is
            // reported.
            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                isSuccess = jsonObject.getString("success");
                msg = jsonObject.getString("msg");

                // The presence of user_id gates the whole block; when it is present, name, auth_id
                // and email must also exist, or getString throws and the task returns "0".
                if (jsonObject.has("user_id")) {
                    userId = jsonObject.getString("user_id");
                    name = jsonObject.getString("name");
                    authId = jsonObject.getString("auth_id");
                    email = jsonObject.getString("email");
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
        // The arguments go in the order email then authId, which differs from the order in which
        // they are read above.
        listener.onResult(s, isSuccess, msg, userId, name, email, authId);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
