/*
 * Holds the state of one download and starts its request. The constructor fixes the song from
 * adapter.songs at the given position. run puts a new OkHttpClient and call on the adapter and
 * enqueues a GET for the song's URL with a DownloadCallback. DownloadProgressListener keeps
 * progress up to date.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import models.Song;

import okhttp3.OkHttpClient;
import okhttp3.Request;

class DownloadTask implements Runnable {
    final File tempDir;
    final File tempFile;
    final int position;
    final Song song;
    int progress;
    final SongListAdapter adapter;
    final RecyclerView.ViewHolder holder;

    DownloadTask(SongListAdapter adapter, int position, RecyclerView.ViewHolder holder, File tempDir, File tempFile) {
        this.adapter = adapter;
        this.position = position;
        this.song = adapter.songs.get(position);
        this.holder = holder;
        this.tempDir = tempDir;
        this.tempFile = tempFile;
        progress = 0;
    }

    @Override
    public void run() {
        adapter.client = new OkHttpClient();
        // Asking for identity encoding stops OkHttp from requesting gzip, so the content length
        // the progress listener sees is the file's own size.
        Request.Builder request = new Request.Builder().url(song.getUrl()).addHeader("Accept-Encoding", "identity").get().tag("c_tag");
        adapter.call = adapter.client.newCall(request.build());
        adapter.call.enqueue(new DownloadCallback(this));
    }
}
