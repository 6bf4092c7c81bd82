/*
 * Requests a list of categories using caller-supplied form parameters and builds a Category from
 * each plain element of the response's "ONLINE_MP3" array. Elements that carry "success" set the
 * status and message instead. onEnd runs on the main thread with "1" or "0" for whether parsing
 * finished, the status, the message and the collected categories.
 */
package api;

import android.os.AsyncTask;

import java.util.ArrayList;

import listeners.CategoriesCallback;

import models.Category;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

public class CategoryListTask extends AsyncTask<String, String, String> {
    RequestBody params;
    private CategoriesCallback listener;
    /**
     * Passed to the callback as this same list. After a failure partway through, it still holds
     * the categories read before the exception.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private String status = "0";
    private String message = "";

    public CategoryListTask(CategoriesCallback listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        String taskResult = "";

        try {
            String result = ApiClient.send(AppState.apiUrl, params);
            JSONObject object = new JSONObject(result);
            // A missing "ONLINE_MP3" key throws here, so the callback receives "0" and an empty
            // list.
            JSONArray jsonArray = object.getJSONArray("ONLINE_MP3");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // category_songs is kept as text, exactly as the server sent it.
                if (!obj.has("success")) {
                    String categoryId = obj.getString("cid");
                    String categoryName = obj.getString("category_name");
                    String categoryImage = obj.getString("category_image");
                    String categorySongs = obj.getString("category_songs");

                    Category category = new Category(categoryId, categoryName, categoryImage, categorySongs);
                    categories.add(category);
                } else {
                    status = obj.getString("success");
                    message = obj.getString("msg");
                }
            }
            // Success here means the JSON parsed. With an empty array the callback still gets "1",
            // status "0" and no categories.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            taskResult = "0";
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, status, message, categories);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
