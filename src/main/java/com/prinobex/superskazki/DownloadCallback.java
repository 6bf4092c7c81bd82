/*
 * Handles the reply to a song download request. A successful response has its body wrapped so it
 * reports progress to a DownloadProgressListener. The stream is then saved through the activity's
 * secureMediaCache under the task's folder and file name, together with the task's song.
 */
package com.prinobex.superskazki;

import progress.ProgressResponseBody;

import android.util.Log;

import com.prinobex.utils.AppState;

import okio.BufferedSource;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DownloadCallback implements Callback {

  final SongDownloadTask task;

  DownloadCallback(SongDownloadTask songDownloadTask) {
      this.task = songDownloadTask;
  }

  /**
   * Network failures are only printed, and no progress listener is made for them.
   */
  @Override
  public void onFailure(Call httpCall, IOException iOException) {
      iOException.printStackTrace();
  }

  @Override
  public void onResponse(Call httpCall, Response httpResponse) {
      // An error status carries no song: nothing is saved, so the song stays not downloaded.
      if (!httpResponse.isSuccessful()) {
          httpResponse.close();
          return;
      }
      ResponseBody responseBody = ProgressResponseBody.wrap(httpResponse.body(), new DownloadProgressListener(this));
      try {
          BufferedSource source = responseBody.source();
          // The path joins the task's folder and the file name chosen in startDownload.
          this.task.activity.secureMediaCache.saveSongOffline(this.task.dir + "/" + this.task.file.getName(),
                  source, this.task.song);
      }
      catch (Exception exception) {
          // Save errors are only logged under the "show_data" tag.
          Log.d("show_data", exception.toString());
      }
  }

}
