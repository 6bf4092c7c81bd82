/*
 * Turns progress reports from a downloading body into player UI. Each report stores a percentage
 * on the task and moves the activity's download progress bar, and a stall shows that bar while
 * hiding the button view. Completion restores the button, hides the bar, switches the icon when
 * the same song is still current, and reports the finished download through SongDownloadWorker.
 */
package com.prinobex.superskazki;

import progress.ProgressListenerBase;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.prinobex.utils.AppState;
import com.prinobex.utils.ApiClient;

class DownloadProgressListener extends ProgressListenerBase {

  final DownloadCallback callback;

  DownloadProgressListener(DownloadCallback downloadCallback) {
      this.callback = downloadCallback;
  }

  @Override
  public void onProgress(long bytesRead, long bytesTotal, float progressPercent, float mBps) {
      // The fraction becomes a whole percentage, for example 0.456 gives 45.
      this.callback.task.progress = (int) (progressPercent * 100.0F);
      SongDownloadTask songDownloadTask = this.callback.task;
      songDownloadTask.activity.downloadProgress.setProgress(songDownloadTask.progress);
  }

  @Override
  @SuppressLint({"StaticFieldLeak", "UseCompatLoadingForDrawables"})
  public void onComplete() {
      super.onComplete();
      // The player shows the completed icon only while it still shows the downloaded song.
      if (AppState.songs.get(AppState.counter).getSid().equals(this.callback.task.song.getSid()))
          this.callback.task.activity.downloadButton.setImageDrawable(
                  this.callback.task.activity.getResources().getDrawable(R.drawable.ic_download_completed));
      // The view is the one tapped to start the download; it comes back with a rotate-in.
      this.callback.task.view.setVisibility(View.VISIBLE);
      this.callback.task.activity.downloadProgress.setVisibility(View.GONE);
      this.callback.task.activity.songActions.animateRotateIn(this.callback.task.view);
      // The report runs off the main thread. It names the song the download started with,
      // and the reply is ignored.
      new SongDownloadWorker(this).execute();
  }

  @Override
  public void onStalled(long partialProgress) {
      super.onStalled(partialProgress);
      this.callback.task.view.setVisibility(View.GONE);
      this.callback.task.activity.downloadProgress.setVisibility(View.VISIBLE);
  }

  /**
   * Holds the listener only to reach the task, its activity's songActions for building the
   * request, and its song.
   */
  @SuppressLint("StaticFieldLeak")
  class SongDownloadWorker extends AsyncTask<String, String, String> {
      final DownloadProgressListener listener;

      SongDownloadWorker(DownloadProgressListener downloadProgressListener) {
          this.listener = downloadProgressListener;
      }

      @Override
      protected String doInBackground(String... args) {
          ApiClient.send(AppState.apiUrl, this.listener.callback.task.activity.songActions.buildApiRequest(
                  "song_download", 0, "", "", "", "", "",
                  this.listener.callback.task.song.getSid(), "", "",
                  "", "", "", "", "", "", "", "", "", "", "", null));
          return null;
      }
  }
}
