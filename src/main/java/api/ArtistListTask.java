/*
 * Requests a list of artists using caller-supplied form parameters and turns each plain element of
 * the response's "ONLINE_MP3" array into an Artist. The list is handed to the callback on the main
 * thread. An element carrying "success" is read as a status record instead. onResult gets "1" or
 * "0" for whether parsing finished, plus that status, its message and the artists gathered.
 */
package api;

import android.os.AsyncTask;

import java.util.ArrayList;

import listeners.ArtistListCallback;

import models.Artist;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

public class ArtistListTask extends AsyncTask<String, String, String> {
    RequestBody params;
    private ArtistListCallback listener;
    /**
     * Filled on the worker thread and passed to onResult as the same list object. After an
     * exception it holds whatever artists were added before the failure.
     */
    private ArrayList<Artist> artists = new ArrayList<>();
    private String status = "0";
    private String message = "";

    public ArtistListTask(ArtistListCallback listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        String taskResult = "";

        try {
            String result = ApiClient.send(AppState.apiUrl, params);
            JSONObject object = new JSONObject(result);
            // getJSONArray throws if the key is missing, so such a response reports "0".
            JSONArray jsonArray = object.getJSONArray("ONLINE_MP3");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Data and status elements may be mixed. The list keeps every data element, while
                // status and message keep the values of the last status element.
                if (!obj.has("success")) {
                    String artistId = obj.getString("id");
                    String artistName = obj.getString("artist_name");
                    String artistImage = obj.getString("artist_image");
                    String artistImageThumb = obj.getString("artist_image_thumb");

                    Artist artist = new Artist(artistId, artistName, artistImage, artistImageThumb);
                    artists.add(artist);
                } else {
                    status = obj.getString("success");
                    message = obj.getString("msg");
                }
            }
            // For example, an array holding only a status element returns "1" with an empty list
            // and that element's values.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            taskResult = "0";
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, status, message, artists);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
