/*
 * Plays the song at AppState.counter of AppState.songs and keeps one MediaPlayer and its Playback
 * in static fields that screens read directly. Each action intent maps to one step. play() resets
 * the player, posts sticky events for the new song and its buffering state, records it as recent,
 * then prepares it asynchronously from the URL or from a decrypted copy of the download.
 * onPrepared starts playback, onCompletion repeats or advances, and onError reports the player as
 * stopped. release() clears all three statics, so a later play builds a new player.
 */
package com.prinobex.superskazki;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SecureMediaCache;
import com.prinobex.utils.SongDatabase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import models.EqualizerEvent;
import models.Song;
import models.TimerEvent;

/**
 * Plays AppState.songs.get(AppState.counter). Screens drive it with action intents and read its
 * state through the static members. An online queue (AppState.onlineQueue) streams the song URL; a
 * downloads queue plays the decrypted copy of the local file.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * Set on every start command and cleared by release, so it is non-null only while the service
     * has handled an intent and not been stopped.
     */
    public static PlayerService instance;
    /**
     * One player serves every song: play() creates it once and resets it for later songs, and
     * release() frees it.
     */
    public static MediaPlayer player;
    /**
     * Replaced with a fresh Playback on each play(), so prepared and buffered start again at false
     * and 0; it is null after release, which is what isActive() reports.
     */
    public static Playback playback;
    private final Random random = new Random();
    private SongDatabase songDatabase;

    /**
     * Position, length and buffered share of the current track. All read 0 or false until it is
     * prepared.
     */
    public static class Playback {
        /**
         * Set only by onPrepared; until then the getters return 0 or false instead of querying a
         * player that is still preparing.
         */
        boolean prepared = false;
        /**
         * The last percentage from onBufferingUpdate, 0 to 100.
         */
        int buffered = 0;

        public long getPosition() {
            return prepared ? player.getCurrentPosition() : 0;
        }

        public long getDuration() {
            return prepared ? player.getDuration() : 0;
        }

        public int getBuffered() {
            return buffered;
        }

        public boolean isPlaying() {
            return prepared && player.isPlaying();
        }
    }

    public static PlayerService getInstance() {
        return instance;
    }

    public static Playback getCurrent() {
        return playback;
    }

    public static boolean isActive() {
        return playback != null;
    }

    public static boolean isPlaying() {
        return playback != null && playback.isPlaying();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        songDatabase = new SongDatabase(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        // Any action not listed falls to default and does nothing.
        switch (intent.getAction()) {
            case "action.ACTION_PLAY":
                play();
                break;
            case "action.ACTION_TOGGLE":
                toggle();
                break;
            case "action.ACTION_NEXT":
                next();
                break;
            case "action.ACTION_PREVIOUS":
                // Adding the size keeps the dividend non-negative, because Java's % keeps the sign
                // of the left side: counter 0 with 5 songs gives (0 - 1 + 5) % 5 = 4, the last
                // song.
                AppState.counter = AppState.shuffleOn ? random.nextInt(AppState.songs.size())
                        : (AppState.counter - 1 + AppState.songs.size()) % AppState.songs.size();
                play();
                break;
            case "action.ACTION_SEEKTO":
                // A seek before the track is prepared is dropped; the "seekto" extra is in
                // milliseconds and is cast to int for seekTo.
                if (playback != null && playback.prepared) {
                    player.seekTo((int) intent.getLongExtra("seekto", 0));
                }
                break;
            case "action.ACTION_STOP":
                // Posting the stopped state after release lets the screens switch their button
                // back to play.
                release();
                AppState.playerActive = false;
                postPlayState(false);
                stopSelf();
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * Starts the song at AppState.counter from the beginning.
     */
    private void play() {
        Song song = AppState.songs.get(AppState.counter);
        String path = song.getUrl();
        // The listeners are attached only when the player is created, because the same object is
        // reused for every later song.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
        } else {
            // reset() returns the player to its idle state so that setDataSource can be called
            // again.
            player.reset();
        }
        // A fresh Playback before prepareAsync makes the getters read 0 while the new track
        // buffers.
        playback = new Playback();
        AppState.playerActive = true;
        // The player draws a downloads queue's art from the local cover files.
        AppState.playingOffline = !AppState.onlineQueue;
        // Sticky events also reach screens that subscribe later, so a screen opened mid-song still
        // gets the current song.
        EventBus.getDefault().postSticky(song);
        EventBus.getDefault().postSticky(new EqualizerEvent());
        // Starts the buffering state; onPrepared or onError posts the matching (false, "buffer")
        // event that ends it.
        EventBus.getDefault().postSticky(new TimerEvent(true, "buffer"));
        songDatabase.saveRecent(song, AppState.onlineQueue);
        try {
            if (AppState.onlineQueue) {
                player.setDataSource(path);
            } else {
                // Downloads are stored encrypted, so the player is given the path of a plain copy
                // instead.
                player.setDataSource(decrypt(path));
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setDataSource or decryption takes the same path as a player error, so the
            // screens leave the buffering state.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Writes the decrypted copy of an encrypted download to the cache folder and returns its path.
     */
    private String decrypt(String path) throws Exception {
        // The same file name is used every time, so each offline play overwrites the previous
        // copy; the whole file is written before this returns, so playback waits for full
        // decryption.
        File file = new File(getCacheDir(), "play.mp3");
        InputStream in = SecureMediaCache.getInstance().openDecryptedStream(path);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Wraps from the last song to the first; in shuffle picks a random one.
     */
    private void next() {
        // Without shuffle the index wraps: counter 4 with 5 songs gives (4 + 1) % 5 = 0.
        AppState.counter = AppState.shuffleOn ? random.nextInt(AppState.songs.size())
                : (AppState.counter + 1) % AppState.songs.size();
        play();
    }

    private void toggle() {
        if (playback == null || !playback.prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        // The state is read back from the player after pause or start, so the posted event matches
        // what the player actually did.
        postPlayState(player.isPlaying());
    }

    private void postPlayState(boolean playing) {
        EventBus.getDefault().postSticky(new TimerEvent(playing, "play"));
        EventBus.getDefault().postSticky(new EqualizerEvent());
    }

    private void release() {
        // A null player, as after an earlier release, is skipped, but the statics are still
        // cleared.
        if (player != null) {
            player.release();
        }
        player = null;
        playback = null;
        instance = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Marked prepared before start so that the Playback getters begin reading the player.
        playback.prepared = true;
        mediaPlayer.start();
        EventBus.getDefault().postSticky(new TimerEvent(false, "buffer"));
        postPlayState(true);
    }

    /**
     * Repeat-one plays the same song again; otherwise the next one, or a random one in shuffle.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Repeat keeps AppState.counter unchanged, so play() restarts the same song from the
        // beginning.
        if (AppState.repeatMode) {
            play();
        } else {
            next();
        }
    }

    /**
     * The next tap on play sends ACTION_PLAY again instead of a toggle.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so it does not call onCompletion
        // afterwards and the queue does not advance.
        AppState.playerActive = false;
        EventBus.getDefault().postSticky(new TimerEvent(false, "buffer"));
        postPlayState(false);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        playback.buffered = percent;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
