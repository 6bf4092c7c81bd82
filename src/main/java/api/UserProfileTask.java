/*
 * Fetches a user's profile using caller-supplied form parameters. For each element of the
 * response's "ONLINE_MP3" array it reads the success flag and message, and reads the id, name,
 * phone and photo only when the flag is "1". The main-thread callback gets "1" or "0" for whether
 * parsing finished, then the flag, message and profile fields.
 */
package api;

import android.os.AsyncTask;

import listeners.UserProfileListener;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

public class UserProfileTask extends AsyncTask<String, String, String> {
    RequestBody params;
    private UserProfileListener listener;
    /**
     * Profile fields stay "" when no element reports success "1".
     */
    private String userId = "";
    private String name = "";
    private String phone = "";
    private String photo = "";
    private String success = "0";
    private String message = "";

    public UserProfileTask(UserProfileListener callback, RequestBody params) {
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
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // A missing "success" or "msg" key throws and turns the result into "0".
                success = obj.getString("success");
                if (success.equals("1")) {
                    userId = obj.getString("user_id");
                    name = obj.getString("name");
                    phone = obj.getString("phone");
                    // The photo is read from the "foto" key and passed on as the server sent it.
                    photo = obj.getString("foto");
                }

                // Read for every element, so the last element's message is what the listener sees.
                message = obj.getString("msg");
            }

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
            taskResult = "0";
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(String result) {
        // Passes the final values after the loop, on the main thread.
        listener.onEnd(result, success, message, userId, name, phone, photo);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
