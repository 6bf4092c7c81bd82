/*
 * Posts a comment using caller-supplied form parameters and reads the server's reply from the
 * "ONLINE_MP3" array. Each element gives a success flag and message. Only when the flag is "1" are
 * the stored comment's id, text and date read. onEnd gets "1" or "0" for whether parsing finished,
 * followed by those values.
 */
package api;

import android.os.AsyncTask;

import listeners.CommentListener;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

public class CommentTask extends AsyncTask<String, String, String> {
    RequestBody params;
    private CommentListener listener;
    /**
     * These stay "" unless an element reports success "1".
     */
    private String commentId = "";
    private String comment = "";
    private String date = "";
    private String success = "0";
    private String msg = "";

    public CommentTask(CommentListener callback, RequestBody params) {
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
                // Each element must have "success" and "msg", or getString throws and the task
                // reports "0".
                success = obj.getString("success");
                // Only the exact text "1" counts as success. In that case "id", "comment" and
                // "date" must also be present.
                if (success.equals("1")) {
                    commentId = obj.getString("id");
                    comment = obj.getString("comment");
                    date = obj.getString("date");
                }
                // With several elements, the last one's flag and message win. The comment fields
                // keep the last successful values.
                msg = obj.getString("msg");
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
        // Runs on the main thread with the values the worker left behind.
        listener.onEnd(result, success, msg, commentId, comment, date);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
