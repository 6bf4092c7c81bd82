package app.adapter;

import progress.ProgressListenerBase;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

/**
 * Writes to the holder captured when the download started, unless that holder now shows another
 * song.
 */
class DownloadProgressListener extends ProgressListenerBase {
    final DownloadCallback callback;

    DownloadProgressListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, float fraction, float speed) {
        // Converts the 0–1 fraction to a whole percent by truncating, so 0.427 gives 42.
        callback.task.progress = (int) (fraction * 100.0f);
        if (!showsOtherSong()) {
            ((SongListAdapter.SongViewHolder) callback.task.holder).downloadProgress.setProgress(callback.task.progress);
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onComplete() {
        super.onComplete();
        // The ring this download showed goes away even where the holder now shows another song.
        if (!showsOtherSong()) {
            ((SongListAdapter.SongViewHolder) callback.task.holder).cacheCompletedIcon.setVisibility(View.VISIBLE);
        }
        ((SongListAdapter.SongViewHolder) callback.task.holder).downloadProgress.setVisibility(View.GONE);
        callback.task.adapter.viewHelper.animateBounce(((SongListAdapter.SongViewHolder) callback.task.holder).cacheCompletedIcon);
        // After the row shows the completed icon, the download is reported to the server.
        SongDownloadTask task = new SongDownloadTask(this);
        task.execute();
    }

    @Override
    public void onStalled(long contentLength) {
        super.onStalled(contentLength);
        Log.d("DOWNLOG", "ProgressStart");
        if (!showsOtherSong()) {
            ((SongListAdapter.SongViewHolder) callback.task.holder).cacheDownloadIcon.setVisibility(View.GONE);
            ((SongListAdapter.SongViewHolder) callback.task.holder).downloadProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True once the holder is bound to another song, as a title filter does. A holder set aside
     * has no position, and its next bind reads the download record.
     */
    private boolean showsOtherSong() {
        int position = callback.task.holder.getLayoutPosition();
        return position >= 0 && position < callback.task.adapter.songs.size() && callback.task.adapter.songs.get(position) != callback.task.song;
    }
}
