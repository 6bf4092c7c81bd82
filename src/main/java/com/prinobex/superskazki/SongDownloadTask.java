/*
 * Runnable that startDownload runs on a new thread. The constructor captures the song at
 * AppState.counter. run builds a GET for that song's download URL and enqueues it on a new OkHttp
 * client stored on the activity, handing the response to DownloadCallback with this task as shared
 * state.
 */
package com.prinobex.superskazki;

import android.view.View;

import com.prinobex.utils.AppState;

import java.io.File;

import models.Song;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Starts the HTTP download for the song at AppState.counter when created. The client and call are
 * stored on the activity.
 */
class SongDownloadTask implements Runnable {

    final BaseActivity activity;
    final View view;
    final File dir, file;
    final Song song;

    /**
     * Whole percentage written by DownloadProgressListener on each report.
     */
    int progress;

    SongDownloadTask(BaseActivity activity, View view, File dir, File file) {
        this.activity = activity;
        this.view = view;
        this.dir = dir;
        this.file = file;
        this.progress = 0;
        // Captured now, so moving to another song during the download does not change which song
        // is saved and reported.
        this.song = AppState.songs.get(AppState.counter);
    }

    @Override
    public void run() {
        activity.httpClient = new OkHttpClient();
        // The identity encoding asks the server for an uncompressed body.
        Request.Builder requestBuilder = (new Request.Builder())
                .url(song.getDownloadUrl())
                .header("Accept-Encoding", "identity").get()
                .tag("c_tag");
        activity.httpCall = activity.httpClient.newCall(requestBuilder.build());
        // enqueue runs the request on OkHttp's own threads, so run returns at once.
        activity.httpCall.enqueue(new DownloadCallback(this));
    }

}
