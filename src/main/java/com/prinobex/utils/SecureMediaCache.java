/*
 * Keeps downloaded songs encrypted on disk with Conceal and decrypts them for playback. The class
 * is one shared instance, and init must run before the other methods because it creates the Crypto
 * object, the read entity and the SongDatabase. saveSongOffline streams a response body through a
 * cipher into a file. It then fetches the song's cover with downloadImage on a background task
 * and, back on the main thread, records the song in the database.
 */
package com.prinobex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.prinobex.superskazki.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import okio.BufferedSource;
import models.Song;

/**
 * Stores downloaded songs encrypted with Conceal and opens them for playback.
 */
public class SecureMediaCache {
    private static SecureMediaCache instance = null;

    public Crypto crypto;
    private Entity entity;
    private Context context;
    private boolean initialized = false;

    /**
     * Opens a stream that decrypts the given encrypted file.
     */
    public InputStream openDecryptedStream(String filePath) throws CryptoInitializationException, IOException {
        // Decrypts with the entity passed to init.
        InputStream _fin = new FileInputStream(filePath);
        return crypto.getCipherInputStream(_fin, entity);
    }

    private SecureMediaCache() {
        initialized = false;
    }

    /**
     * This is not synchronized; the first caller creates the instance.
     */
    public static SecureMediaCache getInstance() {
        if (instance == null) {
            instance = new SecureMediaCache();
        }
        return instance;
    }

    public void init(Context context, String customEntity) {
        this.context = context;
        crypto = new Crypto(new security.AppKeyProvider(context), new SystemNativeCryptoLibrary());

        entity = new Entity(customEntity);

        initialized = true;

        songDatabase = new SongDatabase(context);
    }

    private SongDatabase songDatabase;

    public void saveSongOffline(String saveTo, BufferedSource responseSource, Song song) {
        try {
            // Appending .mp3 and stripping it again with an empty suffix leaves the absolute form
            // of saveTo, so /data/song gives /data/song. The file name stored on the song
            // therefore has no extension.
            File file = new File(withSuffix(new File(saveTo.concat(".mp3")), ""));
            final String fileName = file.getName().replace(".mp3", "");
            song.setFileName(fileName);

            // Without native crypto, the body is closed and nothing is written or saved to the
            // database, though the song already carries the file name.
            if (!crypto.isAvailable()) {
                responseSource.close();
                return;
            }

            OutputStream fout = new BufferedOutputStream(new FileOutputStream(file));

            // Writing uses this fixed entity name rather than the one from init, so
            // openDecryptedStream can read the file back only when init was given the same name.
            Entity entity = new Entity("ssmp3download");

            OutputStream _fout = crypto.getCipherOutputStream(fout, entity);

            InputStream _fin = responseSource.inputStream();
            byte[] buffer = new byte[2048];
            int bytesRead;
            // Copies in 2048-byte chunks. Closing the cipher stream afterwards finishes the
            // encrypted file, so it must be closed before the file is read.
            while ((bytesRead = _fin.read(buffer)) != -1) {
                _fout.write(buffer, 0, bytesRead);
            }

            _fin.close();

            _fout.close();

            responseSource.close();

            // Download the cover image, then store the song record
            new AsyncTask<String, String, String>() {
                String result;

                @Override
                protected String doInBackground(String... params) {
                    result = downloadImage(song.getImageUrl(), fileName);
                    if (!result.equals("0")) {
                        return "1";
                    }
                    return "0";
                }

                @Override
                protected void onPostExecute(String _result) {
                    super.onPostExecute(_result);
                    if (_result.equals("1")) {
                        song.setImage(result);
                    } else {
                        result = "null";
                        song.setImage("null");
                    }
                    song.setCachedImage(result);
                    song.setLocalImage(result);

                    song.setFileName(fileName);

                    songDatabase.saveDownload(song);

                }
            }.execute();
        } catch (UnsupportedOperationException ex) {
            ex.printStackTrace();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // open img link to download to the folder
    public String downloadImage(String link, String fileName) {

        try {
            if (link != null) {
                // An empty link becomes the text null, which new URL rejects, and a null link is
                // rejected as well, so both end in the catch and return 0.
                if (link.equals("")) {
                    link = "null";
                }
            }

            URL url = new URL(link);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 80. If the data could not be decoded,
            // myBitmap is null and compress throws, which also returns 0.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

            // Images go to tempim under the app-named folder in external files storage, one file
            // per song, named after the song file.
            File saveDir = new File(context.getExternalFilesDir("").getAbsolutePath()
                    + File.separator
                    + context.getString(R.string.app_name_translit)
                    + File.separator
                    + "tempim/");

            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            File file = new File(saveDir, fileName + ".jpg");
            file.createNewFile();

            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();

            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // A link that is not https or data that is no image fails the same way.
            return "0";
        }
    }

    /**
     * Drops the last extension and puts suffix in its place, so /a/b.mp3 with _1 gives /a/b_1. A
     * path with no dot after its first character just gets the suffix appended.
     */
    public String withSuffix(File file, String suffix) {
        String path = file.getAbsolutePath();
        int i = path.lastIndexOf('.');
        String ext = path;
        if (i > 0) {
            ext = path.substring(i);
            path = path.substring(0, i) + suffix;
        } else {
            path += suffix;
        }
        return path;
    }
}
