package app.adapter;

import android.util.Log;

import e9.e_2;

import java.io.IOException;

import u8.f_2;
import u8.g0_2;
import u8.g_2;
import u8.h0_2;

/**
 * A failure is only logged and the row's icons stay as they were. A response body is wrapped for
 * progress reporting before it is saved.
 */
class DownloadCallback implements g_2 {
    final DownloadTask task;

    DownloadCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void a(f_2 call, IOException iOException) {
        iOException.printStackTrace();
    }

    @Override
    public void b(f_2 call, g0_2 response) {
        h0_2 body = a8.b_2.a(response.b(), new DownloadProgressListener(this));
        try {
            e_2 source = body.u();
            // position indexes songs as it is when the response arrives.
            this.task.adapter.tracker.saveSongOffline(this.task.tempDir + "/" + this.task.tempFile.getName(), source, this.task.adapter.songs.get(task.position));
        } catch (Exception e) {
            Log.d("show_data", e.toString());
        }
    }
}
