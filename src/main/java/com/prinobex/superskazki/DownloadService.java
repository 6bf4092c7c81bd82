package com.prinobex.superskazki;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prinobex.utils.SecureMediaCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import helpers.AppSetup;

import models.Song;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the songs SongActions.downloadSong hands over, one after the other, and stores each
 * the way the player's own download does: the mp3 goes encrypted into the offline cache, which
 * also saves the cover and the "download" record. The service stops once the last one is done.
 */
public class DownloadService extends Service {

    private static ExecutorService queue;
    private static boolean running = false;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Readies the queue the downloads run on.
     */
    public static void prepare() {
        if (queue == null) {
            queue = Executors.newSingleThreadExecutor();
        }
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        AppSetup.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String action = intent != null ? intent.getAction() : null;
        if ("com.mydownload.action.START".equals(action) || "com.mydownload.action.ADD".equals(action)) {
            final String downloadUrl = intent.getStringExtra("downloadUrl");
            final String filePath = intent.getStringExtra("file_path");
            final String fileName = intent.getStringExtra("file_name");
            final Song item = (Song) intent.getSerializableExtra("item");
            prepare();
            queue.execute(() -> {
                download(downloadUrl, filePath, fileName, item);
                // Only the newest request stops the service, so it ends after the last download.
                stopSelf(startId);
            });
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void download(String downloadUrl, String filePath, String fileName, Song item) {
        try {
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .header("Accept-Encoding", "identity").get()
                    .build();
            try (Response response = client.newCall(request).execute()) {
                SecureMediaCache.getInstance().saveSongOffline(filePath + "/" + fileName,
                        response.body().source(), item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
