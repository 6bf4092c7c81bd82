package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import u8.b0_2;
import u8.e0_2;

/**
 * Runs on the thread started by startDownload. It only builds and enqueues the request, storing
 * client and call on the adapter, so a later download replaces both.
 */
class DownloadTask implements Runnable {
    final File tempDir;
    final File tempFile;
    final int position;
    int progress;
    final SongListAdapter adapter;
    final RecyclerView.ViewHolder holder;

    DownloadTask(SongListAdapter adapter, int position, RecyclerView.ViewHolder holder, File tempDir, File tempFile) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.tempDir = tempDir;
        this.tempFile = tempFile;
        progress = 0;
    }

    @Override
    public void run() {
        adapter.client = new b0_2();
        // "Accept-Encoding: identity" asks the server for an uncompressed body.
        e0_2.a_2 request = new e0_2.a_2().k(adapter.songs.get(position).getUrl()).a("Accept-Encoding", "identity").c().j("c_tag");
        adapter.call = adapter.client.r(request.b());
        adapter.call.F0(new DownloadCallback(this));
    }
}
