package com.prinobex.superskazki;

import android.view.View;

import com.prinobex.utils.AppState;

import java.io.File;

import http.HttpClient;
import http.HttpRequest;

/**
 * Starts the HTTP download for the song at AppState.counter when it runs. The client and call are
 * stored on the activity.
 */
class SongDownloadTask implements Runnable {

    final BaseActivity activity;
    final View view;
    final File dir, file;

    int progress;

    SongDownloadTask(BaseActivity activity, View view, File fileTemp, File filetag) {
        this.activity = activity;
        this.view = view;
        this.dir = fileTemp;
        this.file = filetag;
        this.progress = 0;
    }

    @Override
    public void run() {
        activity.httpClient = new HttpClient();
        HttpRequest.RequestBuilder requestBuilder = (new HttpRequest.RequestBuilder())
                .url(AppState.songs.get(AppState.counter).getDownloadUrl())
                .header("Accept-Encoding", "identity").get()
                .tag("c_tag");
        activity.httpCall = activity.httpClient.newCall(requestBuilder.build());
        activity.httpCall.enqueue(new DownloadCallback(this));
    }

}
