/*
 * Fetches a list of songs from the API URL on a worker thread and hands them to a
 * SongListListener, together with a transport status, a success flag and a message. doInBackground
 * unwraps the ONLINE_MP3 array and descends into a nested songs_list when the first element holds
 * one. It then walks the elements: each without a success key becomes a Song, and each with one
 * sets the status fields instead. The songs list is filled on the worker thread and read in
 * onPostExecute on the UI thread.
 */
package api;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;
import listeners.SongListListener;
import models.Song;
import okhttp3.RequestBody;

public class SongListTask extends AsyncTask<String, String, String> {

    /**
     * A new list is created per task and passed to onEnd as is; on a parse failure it holds the
     * songs added before the exception.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    private SongListListener listener;
    private RequestBody request;

    /**
     * These stay "0" and "" when the reply contains only songs and no status element.
     */
    private String success = "0";
    private String message = "";

    public SongListTask(SongListListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... arg0) {

        try {

            String json = ApiClient.fetch(AppState.apiUrl, request);


            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            // Some responses wrap the songs in the first element's "songs_list"
            if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).has("songs_list")) {
                // Only the first element is inspected; once unwrapped, the outer array's other
                // elements are no longer read.
                jsonObject = jsonArray.getJSONObject(0);
                jsonArray = jsonObject.getJSONArray("songs_list");
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);

                // The presence of a success key separates a status element from a song element, so
                // one array can mix songs and a status entry.
                if (!jsonObject.has("success")) {

                    String id = jsonObject.getString("id");
                    String categoryId = jsonObject.getString("cat_id");
                    String categoryName = jsonObject.getString("category_name");
                    // Only spaces are percent-encoded, as %20; for example "a b.jpg" becomes
                    // "a%20b.jpg", and other characters pass through unchanged.
                    String categoryImage = jsonObject.getString("category_image_thumb").replace(" ", "%20");
                    String artist = jsonObject.getString("mp3_artist");
                    String artistId = jsonObject.getString("mp3_artist_id");
                    String title = jsonObject.getString("mp3_title");
                    String subTitle = jsonObject.getString("mp3_subtitle");
                    String url = jsonObject.getString("mp3_url");
                    String duration = jsonObject.getString("mp3_duration");
                    String description = jsonObject.getString("mp3_description");
                    String lyrics = jsonObject.getString("mp3_lyrics");
                    String thumbnailB = jsonObject.getString("mp3_thumbnail_b").replace(" ", "%20");
                    String thumbnailS = jsonObject.getString("mp3_thumbnail_s").replace(" ", "%20");
                    String thumbnailM = jsonObject.getString("mp3_thumbnail_m").replace(" ", "%20");
                    String totalRate = jsonObject.getString("total_rate");
                    String rateAvg = jsonObject.getString("rate_avg");
                    String totalViews = jsonObject.getString("total_views");
                    String totalDownload = jsonObject.getString("total_download");
                    String totalComment = jsonObject.getString("total_comm");
                    String songType = jsonObject.getString("song_type");
                    // getBoolean accepts a JSON boolean or the strings "true" and "false";
                    // anything else throws and ends the parse with "0".
                    Boolean isFavourite = jsonObject.getBoolean("is_favourite");

                    songs.add(new Song(id, categoryId, categoryName, categoryImage, artist, artistId, url,
                            thumbnailB, thumbnailS, thumbnailM, title, subTitle, duration, description, lyrics,
                            totalRate, rateAvg, totalViews, totalDownload, totalComment, songType, isFavourite));

                } else {
                    success = jsonObject.getString("success");
                    message = jsonObject.getString("msg");
                }
            }

            // Returns "1" even when no status element appeared, in which case the listener sees
            // success "0" alongside a possibly non-empty song list.
            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, success, message, songs);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
