/*
 * Handles the HTTP result of one song download. A failed call is only printed, and an error status
 * closes the response with nothing saved. A success wraps the body so that reading it reports
 * progress to a DownloadProgressListener. The source is then passed to mediaCache.saveSongOffline
 * under tempDir plus the temp file name. Any exception while saving is logged under "show_data".
 */
package app.adapter;

import android.util.Log;

import okio.BufferedSource;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import progress.ProgressResponseBody;

class DownloadCallback implements Callback {
    final DownloadTask task;

    DownloadCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An error status carries no song: nothing is saved, and the row's icons stay as they were.
        if (!response.isSuccessful()) {
            response.close();
            return;
        }
        // The wrap has to come before source() so that the bytes saveSongOffline reads are
        // counted.
        ResponseBody body = ProgressResponseBody.wrap(response.body(), new DownloadProgressListener(this));
        try {
            BufferedSource source = body.source();
            this.task.adapter.mediaCache.saveSongOffline(this.task.tempDir + "/" + this.task.tempFile.getName(), source, this.task.song);
        } catch (Exception e) {
            Log.d("show_data", e.toString());
        }
    }
}
