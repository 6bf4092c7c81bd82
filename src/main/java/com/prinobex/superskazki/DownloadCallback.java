package com.prinobex.superskazki;

import progress.ProgressResponseBody;

import android.util.Log;

import com.prinobex.utils.AppState;

import stream.ResponseSource;

import java.io.IOException;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;
import http.HttpResponseBody;

/**
 * On failure the error is only printed. On success the wrapped body streams into the offline cache
 * under the task's folder and file name.
 */
class DownloadCallback implements HttpCallback {

  final SongDownloadTask task;

  DownloadCallback(SongDownloadTask songDownloadTask) {
      this.task = songDownloadTask;
  }

  @Override
  public void onFailure(HttpCall httpCall, IOException iOException) {
      iOException.printStackTrace();
  }

  @Override
  public void onResponse(HttpCall httpCall, HttpResponse httpResponse) {
      // The wrapper reports every read to the progress listener, which drives the activity's
      // progress views.
      HttpResponseBody responseBody = ProgressResponseBody.wrap(httpResponse.body(), new DownloadProgressListener(this));
      try {
          ResponseSource source = responseBody.source();
          this.task.activity.secureMediaCache.saveSongOffline(this.task.dir + "/" + this.task.file.getName(),
                  source, AppState.songs.get(AppState.counter));
      }
      catch (Exception exception) {
          Log.d("show_data", exception.toString());
      }
  }

}
