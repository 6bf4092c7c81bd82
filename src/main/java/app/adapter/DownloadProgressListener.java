package app.adapter;

import a8.f_2;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

/**
 * Writes to the holder captured when the download started, whatever row that holder shows now.
 */
class DownloadProgressListener extends f_2 {
    final DownloadCallback callback;

    DownloadProgressListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void f(long bytesRead, long contentLength, float fraction, float speed) {
        // Converts the 0–1 fraction to a whole percent by truncating, so 0.427 gives 42.
        callback.task.progress = (int) (fraction * 100.0f);
        ((SongListAdapter.SongViewHolder) callback.task.holder).downloadProgress.setProgress(callback.task.progress);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void g() {
        super.g();
        ((SongListAdapter.SongViewHolder) callback.task.holder).cacheCompletedIcon.setVisibility(View.VISIBLE);
        ((SongListAdapter.SongViewHolder) callback.task.holder).downloadProgress.setVisibility(View.GONE);
        callback.task.adapter.viewHelper.animateBounce(((SongListAdapter.SongViewHolder) callback.task.holder).cacheCompletedIcon);
        // After the row shows the completed icon, the download is reported to the server.
        SongDownloadTask task = new SongDownloadTask(this);
        task.execute();
    }

    @Override
    public void h(long contentLength) {
        super.h(contentLength);
        Log.d("DOWNLOG", "ProgressStart");
        ((SongListAdapter.SongViewHolder) callback.task.holder).cacheDownloadIcon.setVisibility(View.GONE);
        ((SongListAdapter.SongViewHolder) callback.task.holder).downloadProgress.setVisibility(View.VISIBLE);
    }
}
