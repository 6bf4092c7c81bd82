/*
 * Keeps the app's local SQLite data: downloaded tracks, playlists and their songs, recently played
 * songs, recent search terms, and one row of app settings that is copied to and from the static
 * fields of AppState. Most tables come in pairs, an online and an offline version, and each
 * method's isOnline flag picks which one it uses. Song rows are written from a Song object and
 * read back into new Song objects. On the way in, the url and image fields pass through
 * urlCodec.encrypt, and apostrophes in title, sub_title and cname become "%27". The read methods
 * reverse both steps. One writable handle, opened in the constructor, serves the ordinary reads
 * and writes.
 */
package com.prinobex.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prinobex.superskazki.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import models.Playlist;
import models.PrivacyInfo;
import models.SearchItem;
import models.Song;

public class SongDatabase extends SQLiteOpenHelper {
    /**
     * Projection for recent and recent_off. Each name must match a column created in onCreate,
     * because getColumnIndex returns -1 for a name that is not in the projection, and reading
     * index -1 fails.
     */
    private final String[] recentColumns = {"id", "sid", "title", "sub_title", "desc", "lyrics", "artist", "artist_id", "duration", "url", "image", "image_small", "image_medium", "cid", "cname", "total_rate", "avg_rate", "views", "downloads", "comments", "song_type"};
    /**
     * The playlist-song tables call the description and lyrics columns "descr" and "lyricsr",
     * unlike recent and download. addSongToPlaylist and getPlaylistSongs both depend on these
     * names.
     */
    private final String[] playlistSongColumns = {"id", "sid", "title", "sub_title", "descr", "lyricsr", "artist", "artist_id", "duration", "url", "image", "image_small", "image_medium", "cid", "cname", "total_rate", "avg_rate", "views", "downloads", "comments", "song_type"};
    /**
     * Same as the recent projection plus tempid, which names the local mp3 file of a downloaded
     * track.
     */
    private final String[] downloadColumns = {"id", "sid", "title", "sub_title", "desc", "lyrics", "artist", "artist_id", "duration", "url", "image", "image_small", "image_medium", "cid", "cname", "total_rate", "avg_rate", "views", "downloads", "comments", "song_type", "tempid"};
    private final String[] playlistColumns = {"id", "name", "sid"};
    private final String[] searchColumns = {"id", "name"};
    /**
     * Settings columns of the single-row about table. A database first created at version 1 gets
     * ismusic and iscomm only through onUpgrade.
     */
    private final String[] aboutColumns = {"privacy", "ad_pub", "ad_banner", "ad_inter", "isbanner", "isinter", "click", "isdownload", "isshowad", "ismusic", "iscomm"};
    /**
     * Opened once in the constructor and used by every ordinary read and write here. onCreate and
     * onUpgrade instead work on the db handle they receive.
     */
    private final SQLiteDatabase database;
    private final Context context;
    /**
     * Encodes url and image values before they are stored and decodes them after a query. Every
     * writer and reader of those columns must use it, or the stored values will not round-trip.
     */
    private final SongActions urlCodec;

    public SongDatabase(Context context) {
        // Database file name and schema version 3. Raising the version makes the framework call
        // onUpgrade with the stored version as oldVersion.
        super(context, "superskazki.db", null, 3);
        urlCodec = new SongActions(context, false);
        this.context = context;
        // getWritableDatabase opens the file and, before it returns, calls onCreate if the file is
        // new or onUpgrade if the stored version is below 3. urlCodec and context are assigned
        // before this call.
        database = this.getWritableDatabase();
    }

    /**
     * Removes every song row whose pid equals the playlist id. deletePlaylist calls it after
     * removing the playlist row itself.
     */
    private void deletePlaylistSongs(String playlistId, Boolean isOnline) {
        String playlistSongTable = isOnline ? "playlistsong" : "playlistsong_offline";
        database.delete(playlistSongTable, "pid=?", new String[]{String.valueOf(playlistId)});
    }
    /**
     * Returns true when any row in the chosen table has this sid. The filter is on sid only, so a
     * match in any playlist counts. addSongToPlaylist calls it before inserting.
     */
    private Boolean isSongInPlaylist(String sid, Boolean isOnline) {
        Cursor cursor;
        boolean songExists = false;
        String playlistSongTable = isOnline ? "playlistsong" : "playlistsong_offline";
        cursor = database.query(playlistSongTable, playlistSongColumns, "sid=?", new String[]{String.valueOf(sid)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            songExists = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return songExists;
    }
    /**
     * Same sid-only existence test as isSongInPlaylist, against recent or recent_off. saveRecent
     * calls it so that a replayed song is not stored twice.
     */
    private Boolean isSongRecent(String sid, Boolean isOnline) {
        Cursor cursor;
        boolean songExists = false;
        String recentTable = isOnline ? "recent" : "recent_off";
        cursor = database.query(recentTable, recentColumns, "sid=?", new String[]{String.valueOf(sid)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            songExists = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return songExists;
    }
    /**
     * Deletes every stored search term, then returns the reloaded list, which is empty at that
     * point. The caller can use the result directly to refresh its view.
     */
    public ArrayList<SearchItem> clearSearchHistory() {
        database.execSQL("DELETE FROM last_search");
        return getLastSearches("12");
    }
    /**
     * Returns the tempid of the first download row with this sid, or "" when there is no such row.
     */
    @SuppressLint("Range")
    public String getTempId(String sid) {
        String tempId = "";
        Cursor cursor = database.query("download", downloadColumns, "sid=?", new String[]{String.valueOf(sid)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The query here uses no ordering, so if the same sid was downloaded twice, the row
            // read is simply the first one returned.
            tempId = cursor.getString(cursor.getColumnIndex("tempid"));
        }
        cursor.close();
        return tempId;
    }
    /**
     * Copies the about row into AppState. Returns true when the table has at least one row and
     * false when it is empty, so the caller can tell that no settings have been cached yet.
     * saveAdSettings stores the flags as the text "true" or "false". Boolean.parseBoolean turns
     * null or any other text into false. A null or non-numeric click value makes Integer.parseInt
     * throw.
     */
    @SuppressLint("Range")
    public Boolean loadAdSettings() {
        Cursor cursor = database.query("about", aboutColumns, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String privacy = cursor.getString(cursor.getColumnIndex("privacy"));
                AppState.bannerAdId = cursor.getString(cursor.getColumnIndex("ad_banner"));
                AppState.interstitialAdId = cursor.getString(cursor.getColumnIndex("ad_inter"));
                AppState.bannerAdOn = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isbanner")));
                AppState.interstitialAdOn = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isinter")));
                AppState.adPublisherId = cursor.getString(cursor.getColumnIndex("ad_pub"));
                AppState.interstitialAdClicks = Integer.parseInt(cursor.getString(cursor.getColumnIndex("click")));
                AppState.downloadsOn = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isdownload")));
                AppState.showAds = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isshowad")));
                AppState.showMusic = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("ismusic")));
                AppState.showComments = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("iscomm")));
                // Only the privacy text is stored in the table, so a loaded PrivacyInfo always
                // gets "" as its second argument.
                AppState.privacyInfo = new PrivacyInfo(privacy, "");
            }
            cursor.close();
            return true;
        } else {
            cursor.close();
        }
        return false;
    }
    /**
     * Builds a comma-joined list of the sids of the newest rows in the online recent table, with
     * count used as the SQL LIMIT. For example, with count "3" and rows id 9, 8, 7 holding sids
     * "41", "17", "5", the result is "41,17,5". An empty table gives "". The first sid is read
     * before the loop, so the result never starts with a comma.
     */
    @SuppressLint("Range")
    public String getRecentSongIds(String count) {
        String sid = "";
        Cursor cursor = database.query("recent", new String[]{"sid"}, null, null, null, null, "id DESC", count);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            sid = cursor.getString(cursor.getColumnIndex("sid"));
            cursor.moveToNext();
            for (int ci = 1; ci < cursor.getCount(); ci++) {
                sid = sid + "," + cursor.getString(cursor.getColumnIndex("sid"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return sid;
    }
    /**
     * Returns downloaded tracks filtered by category. "music" selects song_type 'song', "skazki"
     * selects song_type 'skazki', and "all" or any other value leaves where null, so every row is
     * returned. The empty orderBy adds no ORDER BY clause.
     */
    @SuppressLint("Range")
    public ArrayList<Song> getDownloadedSongs(String category) {
        ArrayList<Song> songs = new ArrayList<>();
        String where = null;
        switch (category) {
            case "all":
                where = null;
                break;
            case "music":
                where = "song_type= 'song'";
                break;
            case "skazki":
                where = "song_type= 'skazki'";
                break;
        }
        Cursor cursor = database.query("download", downloadColumns, where, null, null, null, "");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String sid = cursor.getString(cursor.getColumnIndex("sid"));
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                // Turns "%27" back into an apostrophe, undoing the escaping the writers apply to
                // cname, title and sub_title. For example, "Tom%27s" is read as "Tom's".
                // Description and lyrics are stored unescaped, so they are read as they are.
                String cname = cursor.getString(cursor.getColumnIndex("cname")).replace("%27", "'");
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                String artist_id = cursor.getString(cursor.getColumnIndex("artist_id"));
                String title = cursor.getString(cursor.getColumnIndex("title")).replace("%27", "'");
                String sub_title = cursor.getString(cursor.getColumnIndex("sub_title")).replace("%27", "'");
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                String lyrics = cursor.getString(cursor.getColumnIndex("lyrics"));
                // Images are decoded here, but the stored url column is never read. The playable
                // path is rebuilt from tempid just below.
                String image = urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("image")));
                String image_small = urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("image_small")));
                String image_medium = urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("image_medium")));
                String total_rate = cursor.getString(cursor.getColumnIndex("total_rate"));
                String avg_rate = cursor.getString(cursor.getColumnIndex("avg_rate"));
                String views = cursor.getString(cursor.getColumnIndex("views"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String downloads = cursor.getString(cursor.getColumnIndex("downloads"));
                String comments = cursor.getString(cursor.getColumnIndex("comments"));
                String song_type = cursor.getString(cursor.getColumnIndex("song_type"));
                String tempid = cursor.getString(cursor.getColumnIndex("tempid"));
                // The playable location is the local file under the app's external files dir,
                // built as <dir>/<app_name_translit>/temp/<tempid>.mp3. getExternalFilesDir returns
                // null when shared storage is unavailable.
                String url = context.getExternalFilesDir("").getAbsolutePath() + File.separator + context.getString(R.string.app_name_translit) + File.separator + "temp/" + tempid + ".mp3";
                Song song = new Song(sid, cid, cname, "", artist, artist_id, url, image, image_small, image_medium, title, sub_title, duration, desc, lyrics, total_rate, avg_rate, views, downloads, comments, song_type, false);
                // The Song constructor takes no tempid, so it is set afterwards to keep the link
                // to the local file.
                song.setTempId(tempid);
                songs.add(song);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return songs;
    }
    /**
     * Returns the songs of one playlist, selected by pid, with no ordering. Unlike the download
     * reader, this one decodes the url from the stored url column.
     */
    @SuppressLint("Range")
    public ArrayList<Song> getPlaylistSongs(String playlistId, Boolean isOnline) {
        String playlistSongTable = isOnline ? "playlistsong" : "playlistsong_offline";
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = database.query(playlistSongTable, playlistSongColumns, "pid=?", new String[]{String.valueOf(playlistId)}, null, null, "");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String sid = cursor.getString(cursor.getColumnIndex("sid"));
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                String cname = cursor.getString(cursor.getColumnIndex("cname")).replace("%27", "'");
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                String artist_id = cursor.getString(cursor.getColumnIndex("artist_id"));
                String title = cursor.getString(cursor.getColumnIndex("title")).replace("%27", "'");
                String sub_title = cursor.getString(cursor.getColumnIndex("sub_title")).replace("%27", "'");
                // Reads the descr and lyricsr columns that addSongToPlaylist writes.
                String desc = cursor.getString(cursor.getColumnIndex("descr"));
                String lyrics = cursor.getString(cursor.getColumnIndex("lyricsr"));
                String url = urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("url")));
                String image = urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("image")));
                String image_small = urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("image_small")));
                String image_medium = urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("image_medium")));
                String total_rate = cursor.getString(cursor.getColumnIndex("total_rate"));
                String avg_rate = cursor.getString(cursor.getColumnIndex("avg_rate"));
                String views = cursor.getString(cursor.getColumnIndex("views"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String downloads = cursor.getString(cursor.getColumnIndex("downloads"));
                String comments = cursor.getString(cursor.getColumnIndex("comments"));
                String song_type = cursor.getString(cursor.getColumnIndex("song_type"));
                Song song = new Song(sid, cid, cname, "", artist, artist_id, url, image, image_small, image_medium, title, sub_title, duration, desc, lyrics, total_rate, avg_rate, views, downloads, comments, song_type, false);
                songs.add(song);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return songs;
    }
    /**
     * Returns recent songs newest first, using id DESC. saveRecent deletes and re-inserts a song
     * that is played again, so it gets a higher id and comes first. The limit applies only to the
     * online table; the offline branch returns every row.
     */
    @SuppressLint("Range")
    public ArrayList<Song> getRecentSongs(Boolean isOnline, String limit) {
        Cursor cursor;
        ArrayList<Song> songs = new ArrayList<>();
        String recentTable = isOnline ? "recent" : "recent_off";
        if (isOnline) {
            cursor = database.query(recentTable, recentColumns, null, null, null, null, "id DESC", limit);
        } else {
            cursor = database.query(recentTable, recentColumns, null, null, null, null, "id DESC");
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String sid = cursor.getString(cursor.getColumnIndex("sid"));
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                String cname = cursor.getString(cursor.getColumnIndex("cname")).replace("%27", "'");
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                String artist_id = cursor.getString(cursor.getColumnIndex("artist_id"));
                String title = cursor.getString(cursor.getColumnIndex("title")).replace("%27", "'");
                String sub_title = cursor.getString(cursor.getColumnIndex("sub_title")).replace("%27", "'");
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                String lyrics = cursor.getString(cursor.getColumnIndex("lyrics"));
                String url = urlCodec
                        .decrypt(cursor.getString(cursor.getColumnIndex("url")));
                String image = urlCodec
                        .decrypt(cursor.getString(cursor.getColumnIndex("image")));
                String image_small = urlCodec
                        .decrypt(cursor.getString(cursor.getColumnIndex("image_small")));
                String image_medium = urlCodec
                        .decrypt(cursor.getString(cursor.getColumnIndex("image_medium")));
                String total_rate = cursor.getString(cursor.getColumnIndex("total_rate"));
                String avg_rate = cursor.getString(cursor.getColumnIndex("avg_rate"));
                String views = cursor.getString(cursor.getColumnIndex("views"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String downloads = cursor.getString(cursor.getColumnIndex("downloads"));
                String comments = cursor.getString(cursor.getColumnIndex("comments"));
                String song_type = cursor.getString(cursor.getColumnIndex("song_type"));
                Song song = new Song(sid, cid, cname, "", artist, artist_id, url, image, image_small, image_medium, title, sub_title, duration, desc, lyrics, total_rate, avg_rate, views, downloads, comments, song_type, false);
                songs.add(song);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return songs;
    }
    /**
     * Returns up to limit search terms, newest first. moveToFirst returns false on an empty
     * cursor, which leaves the list empty. Any exception is printed, and whatever was collected by
     * then is returned.
     */
    @SuppressLint("Range")
    public ArrayList<SearchItem> getLastSearches(String limit) {
        ArrayList<SearchItem> searchItems = new ArrayList<>();
        try {
            String tableName = "last_search";
            Cursor cursor = database.query(tableName, searchColumns, null, null, null, null, "id DESC", limit);
            // Move to the first item of the list and check for empty set
            if (cursor != null && cursor.moveToFirst()) {
                for (int ci = 0; ci < cursor.getCount(); ci++) {
                    // The row's autoincrement id becomes the first SearchItem value, next to the
                    // search text.
                    String cid = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    searchItems.add(new SearchItem(cid, name));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchItems;
    }
    /**
     * Inserts a playlist with a name and a sid into the table picked by isOnline, then returns the
     * full list from getPlaylists, already sorted by name.
     */
    public ArrayList<Playlist> addPlaylist(String name, Boolean isOnline, String sid) {
        String playlistTable = isOnline ? "playlist" : "playlist_offline";
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("sid", sid);
        database.insert(playlistTable, null, values);
        return getPlaylists(isOnline);
    }
    /**
     * Returns every playlist sorted by name, A to Z. Each entry gets its four cover images from
     * getPlaylistCovers, which costs one extra query per playlist. Exceptions are printed and the
     * list built so far is returned.
     */
    @SuppressLint("Range")
    public ArrayList<Playlist> getPlaylists(Boolean isOnline) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        String playlistTable = isOnline ? "playlist" : "playlist_offline";
        try {
            Cursor cursor = database.query(playlistTable, playlistColumns, null, null, null, null, "name ASC");
            if (cursor != null && cursor.moveToFirst()) {
                for (int ci = 0; ci < cursor.getCount(); ci++) {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String sid = cursor.getString(cursor.getColumnIndex("sid"));
                    Playlist playlist = new Playlist(id, name, sid, getPlaylistCovers(id, isOnline));
                    playlists.add(playlist);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playlists;
    }
    /**
     * Inserts through the sqLiteDatabase handle it is given rather than the field, which lets
     * onCreate seed a playlist on the database it is still building. It then reloads the list with
     * getPlaylists.
     */
    public ArrayList<Playlist> insertPlaylist(SQLiteDatabase sqLiteDatabase, String playlistName, Boolean isOnline) {
        String playlistTable = isOnline ? "playlist" : "playlist_offline";
        ContentValues values = new ContentValues();
        values.put("name", playlistName);
        sqLiteDatabase.insert(playlistTable, null, values);
        return getPlaylists(isOnline);
    }
    /**
     * Closes the shared handle first, then lets SQLiteOpenHelper close its own state.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            super.close();
        }
    }
    /**
     * Always returns exactly four decoded image_medium values. The loop wraps around to the first
     * row when the rows run out. For a playlist with songs A and B: i=0 adds A and moves to B; i=1
     * adds B and moves past the end; i=2 throws, moves back to A and adds A; i=3 adds A and moves
     * to B. That gives [A,B,A,A], which the reverse step turns into [A,A,B,A]. A playlist with no
     * songs gets four "1" placeholders.
     */
    @SuppressLint("Range")
    public ArrayList<String> getPlaylistCovers(String playlistId, Boolean isOnline) {
        String playlistSongTable = isOnline ? "playlistsong" : "playlistsong_offline";
        ArrayList<String> artworks = new ArrayList<>();
        Cursor cursor = database.query(playlistSongTable, new String[]{"image_medium"}, "pid=?", new String[]{String.valueOf(playlistId)}, null, null, "");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < 4; i++) {
                try {
                    artworks.add(urlCodec.decrypt(cursor.getString(cursor.getColumnIndex("image_medium"))));
                    cursor.moveToNext();
                } catch (Exception e) {
                    // Reading past the last row throws, which sends the cursor back to the first
                    // row. The catch block does not advance, so the next pass reads the first row
                    // again.
                    cursor.moveToFirst();
                    artworks.add(urlCodec
                            .decrypt(cursor.getString(cursor.getColumnIndex("image_medium"))));
                }
            }
            // Reverses the four covers before returning them, so the first row's image comes last.
            // With four or more songs the list becomes rows 4, 3, 2, 1.
            Collections.reverse(artworks);
            cursor.close();
        } else {
            artworks.add("1");
            artworks.add("1");
            artworks.add("1");
            artworks.add("1");
        }
        return artworks;
    }
    /**
     * Writes one download row. Images are encoded without
     * the "%20" space rewrite used by the playlist and recent writers.
     */
    public void saveDownload(Song song) {
        // ContentValues binds the values, so description and lyrics are stored as they are.
        String description = song.getDescription();
        String lyrics = song.getLyrics();
        // Apostrophes in title, sub_title and cname become "%27". getDownloadedSongs turns them
        // back.
        String title = song.getTitle().replace("'", "%27");
        String sub_title = song.getSubTitle().replace("'", "%27");
        String cname = song.getCategoryName().replace("'", "%27");
        String image = urlCodec
                .encrypt(song.getImage());
        String image_small = urlCodec
                .encrypt(song.getImageSmall());
        String image_medium = urlCodec
                .encrypt(song.getImageMedium());
        String url = urlCodec
                .encrypt(song.getUrl());
        ContentValues values = new ContentValues();
        values.put("sid", song.getSongId());
        values.put("title", title);
        values.put("sub_title", sub_title);
        values.put("desc", description);
        values.put("lyrics", lyrics);
        values.put("artist", song.getArtist());
        values.put("artist_id", song.getArtistId());
        values.put("url", url);
        values.put("image", image);
        values.put("image_small", image_small);
        values.put("image_medium", image_medium);
        values.put("cid", song.getCategoryId());
        values.put("cname", cname);
        values.put("total_rate", song.getTotalRate());
        values.put("avg_rate", song.getAverageRate());
        values.put("views", song.getViews());
        values.put("downloads", song.getDownloads());
        values.put("comments", song.getComments());
        values.put("song_type", song.getType());
        values.put("duration", song.getDuration());
        // tempid is stored so that getDownloadedSongs and isDownloaded can rebuild the path <temp
        // dir>/<tempid>.mp3.
        values.put("tempid", song.getTempId());
        String downloadTable = "download";
        // No earlier row with the same sid is removed first, unlike in addSongToPlaylist and
        // saveRecent. Saving the same song twice leaves two rows: getTempId and isDownloaded read
        // the first match, and deleteDownload removes both.
        database.insert(downloadTable, null, values);
    }
    /**
     * Appends a search term without checking for duplicates, then returns the newest 12 terms.
     */
    public ArrayList<SearchItem> addSearch(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        database.insert("last_search", null, values);
        return getLastSearches("12");
    }
    /**
     * Removes every download row with this sid. It does not delete the mp3 file.
     */
    public void deleteDownload(String sid) {
        database.delete("download", "sid=?", new String[]{String.valueOf(sid)});
    }
    /**
     * Before inserting, removes any rows with this song's sid from every playlist in the chosen
     * table, since the existence test and the delete both filter on sid only. After the call, the
     * song appears in that table only under playlist pid.
     */
    public void addSongToPlaylist(Song song, String pid, Boolean isOnline) {
        String playlistSongTable = isOnline ? "playlistsong" : "playlistsong_offline";
        boolean isExisted = isSongInPlaylist(song.getSongId(), isOnline);
        if (isExisted) {
            database.delete(playlistSongTable, "sid=?", new String[]{String.valueOf(song.getSongId())});
        }
        String description = song.getDescription();
        String lyrics = song.getLyrics();
        String title = song.getTitle().replace("'", "%27");
        String sub_title = song.getSubTitle().replace("'", "%27");
        String cname = song.getCategoryName().replace("'", "%27");
        // Spaces in the image addresses are rewritten as "%20" before encoding, so "a b.jpg" is
        // stored as "a%20b.jpg". The url itself is encoded without this rewrite.
        String image = urlCodec
                .encrypt(song.getImage().replace(" ", "%20"));
        String image_small = urlCodec
                .encrypt(song.getImageSmall().replace(" ", "%20"));
        String image_medium = urlCodec
                .encrypt(song.getImageMedium().replace(" ", "%20"));
        String url = urlCodec
                .encrypt(song.getUrl());
        ContentValues values = new ContentValues();
        values.put("sid", song.getSongId());
        // pid ties the row to a playlist id. getPlaylistSongs, getPlaylistCovers and
        // deletePlaylistSongs all filter on it.
        values.put("pid", pid);
        values.put("title", title);
        values.put("sub_title", sub_title);
        values.put("descr", description);
        values.put("lyricsr", lyrics);
        values.put("artist", song.getArtist());
        values.put("artist_id", song.getArtistId());
        values.put("url", url);
        values.put("image", image);
        values.put("image_small", image_small);
        values.put("image_medium", image_medium);
        values.put("cid", song.getCategoryId());
        values.put("cname", cname);
        values.put("total_rate", song.getTotalRate());
        values.put("avg_rate", song.getAverageRate());
        values.put("views", song.getViews());
        values.put("downloads", song.getDownloads());
        values.put("comments", song.getComments());
        values.put("song_type", song.getType());
        values.put("duration", song.getDuration());
        database.insert(playlistSongTable, null, values);
    }
    /**
     * Removes this sid from every playlist in the chosen table, not from just one.
     */
    public void removePlaylistSongsBySid(String sid, Boolean isOnline) {
        String playlistSongTable = isOnline ? "playlistsong" : "playlistsong_offline";
        database.delete(playlistSongTable, "sid=?", new String[]{String.valueOf(sid)});
    }
    /**
     * Runs once, when the database file is first created. A single try covers every statement, so
     * an exception stops the remaining tables from being created and is only printed. Every data
     * column is TEXT, so counts and flags are stored as text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String ddlQuery = "create table about(" +
                    "privacy" + " TEXT, " +
                    "ad_pub" + " TEXT, " +
                    "ad_banner" + " TEXT, " +
                    "ad_inter" + " TEXT, " +
                    "isbanner" + " TEXT, " +
                    "isinter" + " TEXT, " +
                    "click" + " TEXT, " +
                    "isdownload" + " TEXT, " +
                    "isshowad" + " TEXT, " +
                    "ismusic" + " TEXT, " +
                    "iscomm" + " TEXT);";

            // The about table has no primary key. saveAdSettings keeps it at one row by deleting
            // everything before each insert.
            db.execSQL(ddlQuery);

            // создаем таблицу для скачанных трэков
            ddlQuery = "create table download(id integer PRIMARY KEY AUTOINCREMENT," +
                    "sid" + " TEXT," +
                    "title" + " TEXT," +
                    "sub_title" + " TEXT," +
                    "desc" + " TEXT," +
                    "lyrics" + " TEXT," +
                    "artist" + " TEXT," +
                    "artist_id" + " TEXT," +
                    "duration" + " TEXT," +
                    "url" + " TEXT," +
                    "image" + " TEXT," +
                    "image_small" + " TEXT," +
                    "image_medium" + " TEXT," +
                    "cid" + " TEXT," +
                    "cname" + " TEXT," +
                    "total_rate" + " TEXT," +
                    "avg_rate" + " TEXT," +
                    "views" + " TEXT," +
                    "downloads" + " TEXT," +
                    "comments" + " TEXT," +
                    "song_type" + " TEXT," +
                    "tempid" + " TEXT);";
            // выполняем DLL запрос
            db.execSQL(ddlQuery);

            // создаем таблицу для плейлистов
            ddlQuery = "create table playlist("
                    + "id integer PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT, "
                    + "sid TEXT);";
            // выполняем DLL запрос
            db.execSQL(ddlQuery);
            // добавляем дефолтный плейлист
            String defPlaylistTitle = "Мой плейлист";
            // Seeds a default playlist in the online playlist table only; playlist_offline starts
            // empty.
            insertPlaylist(db, defPlaylistTitle, true);

            // создаем таблицу для плейлистов оффлайн
            ddlQuery = "create table playlist_offline(id integer PRIMARY KEY AUTOINCREMENT, name TEXT, sid TEXT);";
            // выполняем DLL запрос
            db.execSQL(ddlQuery);

            // создаем таблицу для трэков плейлиста
            ddlQuery = "create table playlistsong(id integer PRIMARY KEY AUTOINCREMENT," +
                    "sid" + " TEXT," +
                    "title" + " TEXT," +
                    "sub_title" + " TEXT," +
                    "descr" + " TEXT," +
                    "lyricsr" + " TEXT," +
                    "artist" + " TEXT," +
                    "artist_id" + " TEXT," +
                    "duration" + " TEXT," +
                    "url" + " TEXT," +
                    "image" + " TEXT," +
                    "image_small" + " TEXT," +
                    "image_medium" + " TEXT," +
                    "cid" + " TEXT," +
                    "cname" + " TEXT," +
                    "pid" + " TEXT," +
                    "total_rate" + " TEXT," +
                    "avg_rate" + " TEXT," +
                    "views" + " TEXT," +
                    "downloads" + " TEXT," +
                    "comments" + " TEXT," +
                    "song_type" + " TEXT);";
            // playlistsong is the only song table apart from playlistsong_offline that has a pid
            // column; it links each row to a playlist.
            db.execSQL(ddlQuery);

            // создаем таблицу для оффлайн
            ddlQuery = "create table playlistsong_offline(id integer PRIMARY KEY AUTOINCREMENT," +
                    "sid" + " TEXT," +
                    "title" + " TEXT," +
                    "sub_title" + " TEXT," +
                    "descr" + " TEXT," +
                    "lyricsr" + " TEXT," +
                    "artist" + " TEXT," +
                    "artist_id" + " TEXT," +
                    "duration" + " TEXT," +
                    "url" + " TEXT," +
                    "image" + " TEXT," +
                    "image_small" + " TEXT," +
                    "image_medium" + " TEXT," +
                    "cid" + " TEXT," +
                    "cname" + " TEXT," +
                    "pid" + " TEXT," +
                    "total_rate" + " TEXT," +
                    "avg_rate" + " TEXT," +
                    "views" + " TEXT," +
                    "downloads" + " TEXT," +
                    "comments" + " TEXT," +
                    "song_type" + " TEXT);";
            db.execSQL(ddlQuery);

            // создаем таблицу для последних прослушанных
            ddlQuery = "create table recent(id integer PRIMARY KEY AUTOINCREMENT," +
                    "sid" + " TEXT," +
                    "title" + " TEXT," +
                    "sub_title" + " TEXT," +
                    "desc" + " TEXT," +
                    "lyrics" + " TEXT," +
                    "artist" + " TEXT," +
                    "artist_id" + " TEXT," +
                    "duration" + " TEXT," +
                    "url" + " TEXT," +
                    "image" + " TEXT," +
                    "image_small" + " TEXT," +
                    "image_medium" + " TEXT," +
                    "cid" + " TEXT," +
                    "cname" + " TEXT," +
                    "total_rate" + " TEXT," +
                    "avg_rate" + " TEXT," +
                    "views" + " TEXT," +
                    "downloads" + " TEXT," +
                    "comments" + " TEXT," +
                    "song_type" + " TEXT);";
            // recent is where saveRecent writes when isOnline is true. Its columns match
            // recentColumns exactly, with no tempid.
            db.execSQL(ddlQuery);

            // создаем таблицу для последних прослушанных Оффлайн
            ddlQuery = "create table recent_off(id integer PRIMARY KEY AUTOINCREMENT," +
                    "sid" + " TEXT," +
                    "title" + " TEXT," +
                    "sub_title" + " TEXT," +
                    "desc" + " TEXT," +
                    "lyrics" + " TEXT," +
                    "artist" + " TEXT," +
                    "artist_id" + " TEXT," +
                    "duration" + " TEXT," +
                    "url" + " TEXT," +
                    "image" + " TEXT," +
                    "image_small" + " TEXT," +
                    "image_medium" + " TEXT," +
                    "cid" + " TEXT," +
                    "cname" + " TEXT," +
                    "total_rate" + " TEXT," +
                    "avg_rate" + " TEXT," +
                    "views" + " TEXT," +
                    "downloads" + " TEXT," +
                    "comments" + " TEXT," +
                    "song_type" + " TEXT);";
            db.execSQL(ddlQuery);

            // создаем таблицу последнего поиска
            ddlQuery = "create table last_search(id integer PRIMARY KEY AUTOINCREMENT, name TEXT);";
            // last_search is also created by the version-3 step of onUpgrade, so new and upgraded
            // databases end up with the same table.
            db.execSQL(ddlQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The version steps add up: a database at version 1 runs both blocks, and one at version 2
     * runs only the second. For 1 to 3, the about table gets ismusic and iscomm, then last_search
     * is created and sub_title is added to the five song tables. A later schema change needs a new
     * oldVersion check here and a higher version in the constructor.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("myLogs", " --- onUpgrade database from " + oldVersion + " to " + newVersion + " version --- ");
        String DDL_QUERY;
        if (oldVersion < 2) {
            DDL_QUERY = "ALTER TABLE about ADD COLUMN ismusic TEXT;";
            db.execSQL(DDL_QUERY);
            DDL_QUERY = "ALTER TABLE about ADD COLUMN iscomm TEXT;";
            db.execSQL(DDL_QUERY);
        }
        if (oldVersion < 3) {
            // создаем таблицу последнего поиска
            DDL_QUERY = "create table last_search(id integer PRIMARY KEY AUTOINCREMENT, name TEXT);";
            db.execSQL(DDL_QUERY);
            // * добавляем sub_title
            DDL_QUERY = "ALTER TABLE playlistsong ADD COLUMN sub_title TEXT;";
            db.execSQL(DDL_QUERY);
            DDL_QUERY = "ALTER TABLE playlistsong_offline ADD COLUMN sub_title TEXT;";
            db.execSQL(DDL_QUERY);
            DDL_QUERY = "ALTER TABLE recent ADD COLUMN sub_title TEXT;";
            db.execSQL(DDL_QUERY);
            DDL_QUERY = "ALTER TABLE recent_off ADD COLUMN sub_title TEXT;";
            db.execSQL(DDL_QUERY);
            DDL_QUERY = "ALTER TABLE download ADD COLUMN sub_title TEXT;";
            db.execSQL(DDL_QUERY);
        }
    }
    /**
     * Deletes the playlist row by id, then its songs by pid; both filters use the same value.
     */
    public void deletePlaylist(String pid, Boolean isOnline) {
        String playlistTable = isOnline ? "playlist" : "playlist_offline";
        database.delete(playlistTable, "id=?", new String[]{String.valueOf(pid)});
        deletePlaylistSongs(pid, isOnline);
    }
    /**
     * Stores a played song as the newest recent entry in recent or recent_off. It first trims the
     * table when it holds more than 20 rows, then removes earlier rows with the same sid so the
     * song reappears on top, and finally inserts it with the image spaces rewritten, the url and
     * images encoded, and the apostrophes escaped.
     */
    @SuppressLint("Range")
    public void saveRecent(Song song, Boolean isOnline) {
        // The size check and trim act on the table that isOnline picks.
        String recentTable = isOnline ? "recent" : "recent_off";
        Cursor cursor = database.query(recentTable, recentColumns, null, null, null, null, null);
        if (cursor != null) {
            // The trim runs only when the table has more than 20 rows. With 20 rows, no trim
            // happens and the insert makes 21; after that, each save deletes one sid before it
            // inserts. The query has no ordering, so the sid removed is that of the first row
            // returned, and every row with that sid is deleted.
            if (cursor.getCount() > 20) {
                cursor.moveToFirst();
                database.delete(recentTable, "sid=?", new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))});
            }
        }
        cursor.close();
        recentTable = isOnline ? "recent" : "recent_off";
        // Removing the earlier copy means the song is inserted again with a new, higher id, which
        // is what puts it first under id DESC in getRecentSongs.
        boolean isExisted = isSongRecent(song.getSongId(), isOnline);
        if (isExisted) {
            database.delete(recentTable, "sid=?", new String[]{String.valueOf(song.getSongId())});
        }

        String image = urlCodec
                .encrypt(song.getImage().replace(" ", "%20"));
        String image_small = urlCodec
                .encrypt(song.getImageSmall().replace(" ", "%20"));
        String image_medium = urlCodec
                .encrypt(song.getImageMedium().replace(" ", "%20"));
        String url = urlCodec
                .encrypt(song.getUrl());
        String description = song.getDescription();
        String lyrics = song.getLyrics();
        String title = song.getTitle().replace("'", "%27");
        String sub_title = song.getSubTitle().replace("'", "%27");
        String cname = song.getCategoryName().replace("'", "%27");
        ContentValues values = new ContentValues();
        values.put("sid", song.getSongId());
        values.put("title", title);
        values.put("sub_title", sub_title);
        values.put("desc", description);
        values.put("lyrics", lyrics);
        values.put("artist", song.getArtist());
        values.put("artist_id", song.getArtistId());
        values.put("url", url);
        values.put("image", image);
        values.put("image_small", image_small);
        values.put("image_medium", image_medium);
        values.put("cid", song.getCategoryId());
        values.put("cname", cname);
        values.put("total_rate", song.getTotalRate());
        values.put("avg_rate", song.getAverageRate());
        values.put("views", song.getViews());
        values.put("downloads", song.getDownloads());
        values.put("comments", song.getComments());
        values.put("song_type", song.getType());
        values.put("duration", song.getDuration());
        database.insert(recentTable, null, values);
    }
    /**
     * Replaces the about table's contents with the current AppState values as a single row. Any
     * exception is printed and swallowed. A failure after the delete leaves the table empty, and
     * loadAdSettings then returns false.
     */
    public void saveAdSettings() {
        try {
            database.delete("about", null, null);
            ContentValues values = new ContentValues();
            values.put("privacy", AppState.privacyInfo.getPrivacy());
            values.put("ad_pub", AppState.adPublisherId);
            values.put("ad_banner", AppState.bannerAdId);
            values.put("ad_inter", AppState.interstitialAdId);
            // Flags are stored with String.valueOf, as "true" or "false", which is the text
            // Boolean.parseBoolean reads back in loadAdSettings.
            values.put("isbanner", String.valueOf(AppState.bannerAdOn));
            values.put("isinter", String.valueOf(AppState.interstitialAdOn));
            values.put("click", AppState.interstitialAdClicks);
            values.put("isdownload", String.valueOf(AppState.downloadsOn));
            values.put("isshowad", String.valueOf(AppState.showAds));
            values.put("ismusic", String.valueOf(AppState.showMusic));
            values.put("iscomm", String.valueOf(AppState.showComments));
            database.insert("about", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when there is a download row for this sid and the file <tempid>.mp3 exists
     * in the temp directory. A row without a file, or no row at all, gives false.
     */
    @SuppressLint("Range")
    public Boolean isDownloaded(String sid) {
        Cursor cursor;
        boolean songExists = false;
        // Same directory that getDownloadedSongs uses to build the playable path.
        // getExternalFilesDir returns null when shared storage is unavailable.
        String offlineDir = context.getExternalFilesDir("").getAbsolutePath() + File.separator + context.getString(R.string.app_name_translit) + File.separator + "temp";
        File myDir = new File(offlineDir);

        cursor = database.query("download", downloadColumns, "sid=?", new String[]{String.valueOf(sid)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String tempid = cursor.getString(cursor.getColumnIndex("tempid"));
            File file = new File(myDir, tempid + ".mp3");
            if (file.exists()) {
                songExists = true;
            }
        }
        cursor.close();
        return songExists;
    }
}
