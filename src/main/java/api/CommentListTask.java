/*
 * Loads comments using caller-supplied form parameters and turns each plain element of the
 * response's "ONLINE_MP3" array into a Comment. Elements with a "success" key only set the status
 * and message. onEnd runs on the main thread with "1" or "0" for whether parsing finished, that
 * status and message, and the list. The user photo value is made URL-ready by encoding its spaces.
 */
package api;

import android.os.AsyncTask;

import java.util.ArrayList;

import listeners.CommentListListener;

import models.Comment;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

public class CommentListTask extends AsyncTask<String, String, String> {
    RequestBody params;
    private CommentListListener listener;
    /**
     * The same list object goes to onEnd. It may be partly filled if parsing threw midway.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private String status = "0";
    private String message = "";

    public CommentListTask(CommentListListener listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        String taskResult = "";

        try {
            String result = ApiClient.send(AppState.apiUrl, params);
            JSONObject object = new JSONObject(result);
            // Throws if the key is absent, which turns into the "0" result.
            JSONArray jsonArray = object.getJSONArray("ONLINE_MP3");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (!obj.has("success")) {
                    String id = obj.getString("id");
                    String user = obj.getString("user");
                    String userId = obj.getString("user_id");
                    // Only spaces are replaced with %20. For example, "a b.jpg" becomes
                    // "a%20b.jpg", and every other character is left as it is.
                    String userFoto = obj.getString("user_foto").replace(" ", "%20");

                    String text = obj.getString("commet");
                    String date = obj.getString("date");

                    Comment comment = new Comment(id, user, userId, userFoto, text, date);
                    comments.add(comment);
                } else {
                    status = obj.getString("success");
                    message = obj.getString("msg");
                }
            }
            // An empty array still gives "1", with status "0" and no comments.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            taskResult = "0";
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, status, message, comments);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
