/*
 * On a background thread, sends a "song_download" API request carrying the finished song's sid to
 * AppState.apiUrl. DownloadProgressListener.onComplete starts it, and the result is ignored.
 */
package app.adapter;

import android.os.AsyncTask;

import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;

class SongDownloadTask extends AsyncTask<String, String, String> {
    final DownloadProgressListener listener;

    SongDownloadTask(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        ApiClient.execute(AppState.apiUrl, this.listener.callback.task.adapter.viewHelper.buildApiRequest("song_download", 0, "", "", "", "", "", this.listener.callback.task.song.getSid(), "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        return null;
    }
}
