/*
 * Collects helpers shared across the app's screens. It builds the base64-wrapped multipart body
 * used for API calls and starts song caching through DownloadService. It opens the track-action
 * bottom sheet and the playlist, category, comment, description and update dialogs that sheet
 * links to, and it routes item clicks through interstitial ads. It also formats counts, durations
 * and seek percentages. Each constructor fills a different set of fields: only (Context) creates
 * the database, only (Context, Boolean) loads the cipher key, and only (Context,
 * ItemClickListener) sets the click callback, so callers must pick the constructor that sets the
 * field a method uses. Many methods cast the context to Activity, FragmentActivity or
 * BaseActivity, and they read or change global values in AppState such as the login flag, the
 * current user, the play queue and the ad settings.
 */
package com.prinobex.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prinobex.superskazki.BaseActivity;
import com.prinobex.superskazki.DownloadService;
import com.prinobex.superskazki.LoginActivity;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.ReportActivity;
import com.prinobex.superskazki.SongByCatActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.adapter.CategoryListAdapter;
import app.adapter.CommentAdapter;
import app.adapter.PlaylistDialogAdapter;

import api.CommentListTask;
import api.CommentTask;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;

import listeners.CategoryPickListener;
import listeners.CommentListListener;
import listeners.CommentListener;
import listeners.ItemClickListener;
import listeners.SongActionListener;

import models.Category;
import models.Comment;
import models.Playlist;
import models.Song;
import models.UserInfo;

import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import toast.ToastFactory;

public class SongActions {
    /**
     * Its value is the multipart field name under which buildApiRequest attaches the profile image
     * for user_profile_update.
     */
    @com.google.gson.annotations.SerializedName("up_file")
    String upFile = "up_file";
    /**
     * These static interpolators are shared by every animation this class starts. The overshoot
     * tension of 4 makes the scale-ins of animateBounce and animateRotateIn pass beyond full size
     * before they settle.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
    /**
     * Symmetric key for encrypt and decrypt. Only the (Context, Boolean) constructor sets it, so
     * instances built with the other constructors hold null here.
     */
    private SecretKey key;
    /**
     * Song database used by downloadSong and showPlaylistDialog. Only the (Context) constructor
     * creates it.
     */
    private SongDatabase repository;
    private Context context;
    /**
     * Callback that showInterstitialThen hands the clicked position and song id to. Only the
     * (Context, ItemClickListener) constructor sets it.
     */
    private ItemClickListener listener;

    /**
     * Use this constructor for the database-backed helpers: downloadSong, showPlaylistDialog, and
     * the add-to-playlist action of showTrackDialog. The key and listener stay null.
     */
    public SongActions(Context context) {
        this.context = context;
        this.repository = new SongDatabase(context);
    }

    /**
     * The Boolean argument is never read; its presence only selects this overload. The key alias
     * is looked up in the scytale Store and generated the first time it is missing, so later
     * instances reuse the same key and can decrypt what earlier ones encrypted.
     */
    public SongActions(Context context, Boolean isAudio) {
        this.context = context;
        Store secureAppPreferences = new Store(context);
        key = !secureAppPreferences.hasKey("cotico") ? secureAppPreferences.generateSymmetricKey("cotico", null) : secureAppPreferences.getSymmetricKey("cotico", null);
    }

    public SongActions(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Turns a two-number string into milliseconds, reading the first number as hours and the
     * second as minutes. In the second pattern the dot matches any single character, so both
     * '1:30' and '1.30' yield 1 * 3,600,000 + 30 * 60,000 = 5,400,000. Input that does not match
     * the whole pattern, such as 'abc', returns 0, and a null input throws at contains.
     */
    public static long parseDuration(String input) {
        Pattern durationPattern = Pattern.compile(input.contains("\\:") ? "(\\d+):(\\d+)" : "(\\d+).(\\d+)");
        Matcher matcher = durationPattern.matcher(input);
        if (matcher.matches()) {
            int hours = Integer.parseInt(matcher.group(1));
            int minutes = Integer.parseInt(matcher.group(2));
            return hours * 60L * 60L * 1000L + minutes * 60 * 1000;
        } else {
            return 0;
        }
    }

    /**
     * Decrypts with the Store key through a scytale Crypto in symmetric mode. Any exception from
     * decryption is swallowed. The return value then becomes the encryption of the literal text
     * 'null' under the same key rather than plain text, so callers comparing the result with plain
     * text see a mismatch instead of an exception.
     */
    public String decrypt(String encryptedText) {
        try {
            return new Crypto(Options.TRANSFORMATION_SYMMETRIC).decrypt(encryptedText, key);
        } catch (Exception e) {
            return new Crypto(Options.TRANSFORMATION_SYMMETRIC).encrypt("null", key);
        }
    }

    /**
     * Caches a song through DownloadService unless the database already marks it as downloaded,
     * then reports the download to the API on a background thread. It needs the repository, so the
     * instance must come from the (Context) constructor.
     */
    public void downloadSong(Song item) {

        // The target folder is the external files directory, then the transliterated app name,
        // then temp. It is created on demand before the file name is chosen.
        String folderPath = context.getExternalFilesDir("").getAbsolutePath() + File.separator + context.getString(R.string.app_name_translit) + File.separator + "temp";
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final Random myRandom = new Random();
        String timestamp = String.valueOf(System.currentTimeMillis());
        final String randomPart = String.valueOf(myRandom.nextInt(999999));
        // The file name joins a random number from 0 to 999998 with five digits of the millisecond
        // clock, from the sixth-to-last to the second-to-last. For example, random 4821 and a
        // clock ending in 734519 give 4821 followed by 73451, which is '482173451.mp3'.
        final String uniqueName = randomPart + timestamp.substring(timestamp.length() - 6, timestamp.length() - 1);
        File mFileName = new File(file, uniqueName + ".mp3");

        if (!repository.isDownloaded(item.getId())) {
            ToastFactory.success(context, context.getResources().getString(R.string.start_cache), Toast.LENGTH_SHORT, false).show();

            final String downloadUrl = item.getUrl();
            // prepare() runs before the running check. The action is START when
            // DownloadService.isRunning() reports false and ADD otherwise, and the URL, folder,
            // file name and the Song itself travel as extras.
            DownloadService.prepare();
            Intent intent;
            if (!DownloadService.isRunning()) {
                intent = new Intent(context, DownloadService.class);
                intent.setAction("com.mydownload.action.START");
            } else {
                intent = new Intent(context, DownloadService.class);
                intent.setAction("com.mydownload.action.ADD");
            }
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("file_path", file.toString());
            intent.putExtra("file_name", mFileName.getName());
            intent.putExtra("item", item);
            context.startService(intent);

            // Sends a song_download request carrying only song_id. It runs off the main thread
            // because ApiClient.post goes over the network, and its response is ignored.
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    ApiClient.post(AppState.apiUrl, buildApiRequest("song_download", 0, "", "", "", "", "", item.getId(), "", "", "", "", "", "", "", "", "", "", "", "", "", null));
                    return null;
                }
            }.execute();

        } else {
            // A song that is already cached only gets an info toast; nothing is started or
            // reported.
            ToastFactory.info(context, context.getResources().getString(R.string.already_download), Toast.LENGTH_SHORT, false).show();
        }
    }

    /**
     * Encrypts with the Store key. On any exception the stack trace is printed and an empty string
     * is returned. It needs the key from the (Context, Boolean) constructor.
     */
    public String encrypt(String plainText) {
        try {
            Crypto cryptoManager = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
            return cryptoManager.encrypt(plainText, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("ObsoleteSdkInt")
    public void applyRtlLayout(Window window) {
        if (context.getResources().getString(R.string.isRTL).equals("true")) {
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    /**
     * Shortens a count with a suffix for each power of 1000. For example, 1530 gives exponent 3
     * and index 1, so 1530 / 10^3 = 1.53 prints as '1.5k', and 2,500,000 gives '2.5M'. The value
     * 999 has exponent 2 and prints whole as '999'. Zero makes log10 negative infinity, which
     * casts to a large negative int, so it also takes the whole-number branch as '0'. Fractions
     * are dropped by longValue first, and separators follow the default locale.
     */
    public String formatCount(Number count) {
        // Index 0 is a space and is never printed, because exponents below 3 take the plain-number
        // branch.
        char[] suffix = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long value = count.longValue();
        int exponent = (int) Math.floor(Math.log10(value));
        int index = exponent / 3;

        return (exponent < 3 || index >= suffix.length) ? new DecimalFormat("#,##0").format(value) : new DecimalFormat("#0.0").format(value / Math.pow(10, index * 3)) + suffix[index];
    }

    /**
     * Builds the multipart form body for an API call: a JSON object of common fields plus the
     * fields the method name needs, base64-encoded into a single 'data' part. Parameters are
     * positional, so callers pass empty strings for slots they don't use and must fill the slot
     * the switch reads. An unknown method name adds only the common fields.
     */
    public RequestBody buildApiRequest(String methodName, int page, String order, String voice, String age, String duration, String authId, String id, String searchText, String type, String catId, String albumId, String artistId, String playlistId, String rate, String email, String password, String name, String phone, String userId, String message, File file) {
        // Starts from Gson's JSON tree of a fresh Md5Signer, so whatever fields that object
        // serializes are sent alongside method_name, package_name, market and appver.
        JsonObject json = (JsonObject) new Gson().toJsonTree(new Md5Signer());
        json.addProperty("method_name", methodName);
        json.addProperty("package_name", context.getPackageName());
        json.addProperty("market", "web");
        json.addProperty("appver", "1.5.2");

        // Several slots are sent under other keys. change_pass sends name as old_pass. forgot_pass
        // sends order as version and phone as code. tracklist sends id as songs_ids, and
        // artist_album_list sends id as artist_id.
        switch (methodName) {
            case "add_comment":
                json.addProperty("song_id", id);
                json.addProperty("user_id", userId);
                json.addProperty("report", message);
                break;
            case "artist_list":
            case "album_list":
            case "cat_list":
                json.addProperty("page", String.valueOf(page));
                break;
            case "single_song":
                json.addProperty("user_id", userId);
                json.addProperty("song_id", id);
                break;
            case "change_pass":
                json.addProperty("user_id", userId);
                json.addProperty("old_pass", name);
                json.addProperty("new_pass", password);
                break;
            case "song_rating":
                json.addProperty("post_id", id);
                json.addProperty("user_id", userId);
                json.addProperty("rate", rate);
                break;
            case "song_report":
                json.addProperty("page", String.valueOf(page));
                json.addProperty("user_id", userId);
                json.addProperty("song_id", id);
                json.addProperty("report", message);
                break;
            case "song_search":
                json.addProperty("user_id", userId);
                json.addProperty("page", String.valueOf(page));
                json.addProperty("search_text", searchText);
                json.addProperty("search_type", type);
                break;
            case "song_suggest":
                json.addProperty("user_id", userId);
                json.addProperty("song_title", name);
                json.addProperty("message", message);
                break;
            case "user_profile_update":
                json.addProperty("user_id", userId);
                json.addProperty("name", name);
                json.addProperty("email", email);
                json.addProperty("password", password);
                json.addProperty("phone", phone);
                break;
            case "forgot_pass":
                json.addProperty("version", order);
                json.addProperty("type", type);
                json.addProperty("user_email", email);
                json.addProperty("code", phone);
                json.addProperty("user_id", userId);
                json.addProperty("new_pass", password);
                break;
            case "user_register":
                json.addProperty("name", name);
                json.addProperty("email", email);
                json.addProperty("password", password);
                json.addProperty("phone", phone);
                json.addProperty("birthday", age);
                json.addProperty("auth_id", authId);
                json.addProperty("type", type);
                break;
            case "profile_update":
                json.addProperty("name", name);
                json.addProperty("user_id", userId);
                json.addProperty("phone", phone);
                break;
            case "comments":
                json.addProperty("page", String.valueOf(page));
                json.addProperty("song_id", id);
                break;
            case "get_favourite_post":
                json.addProperty("page", String.valueOf(page));
                json.addProperty("type", type);
                json.addProperty("user_id", userId);
                break;
            case "album_songs":
                json.addProperty("user_id", userId);
                json.addProperty("album_id", albumId);
                json.addProperty("page", String.valueOf(page));
                break;
            case "playlist_songs":
                json.addProperty("user_id", userId);
                json.addProperty("playlist_id", playlistId);
                json.addProperty("page", String.valueOf(page));
                break;
            case "report_info":
            case "song_download":
                json.addProperty("song_id", id);
                break;
            case "feedback":
                json.addProperty("name", name);
                json.addProperty("email", email);
                json.addProperty("message", message);
                break;
            case "all_songs":
                json.addProperty("user_id", userId);
                json.addProperty("page", String.valueOf(page));
                break;
            case "home":
            case "user_profile":
                json.addProperty("user_id", userId);
                break;
            case "click_banner":
                json.addProperty("auth_id", authId);
                json.addProperty("song_id", id);
                json.addProperty("user_id", userId);
                break;
            case "artist_album_list":
                json.addProperty("artist_id", id);
                // Unlike every other method here, page is added as a JSON number rather than a
                // string.
                json.addProperty("page", page);
                break;
            case "catlist":
                json.addProperty("type", type);
                json.addProperty("page", String.valueOf(page));
                json.addProperty("name", name);
                break;
            case "tracklist":
                // tracklist forwards nearly every filter slot, so the server receives empty
                // strings for filters the caller leaves unset.
                json.addProperty("songs_ids", id);
                json.addProperty("type", type);
                json.addProperty("cat_id", catId);
                json.addProperty("artist_id", artistId);
                json.addProperty("user_id", userId);
                json.addProperty("search_text", searchText);
                json.addProperty("page", String.valueOf(page));
                json.addProperty("name", name);
                json.addProperty("order", order);
                json.addProperty("voice", voice);
                json.addProperty("age", age);
                json.addProperty("duration", duration);
                break;
            case "userplaylist":
                json.addProperty("type", type);
                json.addProperty("name", name);
                json.addProperty("user_id", userId);
                break;
            case "cat_songs":
                json.addProperty("user_id", userId);
                json.addProperty("cat_id", catId);
                // falls through to add the page
            case "playlist":
                json.addProperty("page", String.valueOf(page));
                break;
            case "favourite_post":
                json.addProperty("post_id", id);
                json.addProperty("type", type);
                json.addProperty("user_id", userId);
                break;
            case "user_login":
                json.addProperty("email", email);
                json.addProperty("password", password);
                json.addProperty("auth_id", authId);
                json.addProperty("type", type);
                break;
        }
        MultipartBody.Builder requestBuilder;

        if (methodName.equals("user_profile_update")) {
            MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
            requestBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(upFile, file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
        } else {
            requestBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
        }
        // The whole JSON object travels as one base64 string in the 'data' field, so a key added
        // to the switch reaches the server with no change here.
        return requestBuilder.addFormDataPart("data", Md5Signer.base64Encode(json.toString())).build();
    }

    /**
     * Builds the MediaStore album-art content URI for an album id; for example, id 7 appends /7 to
     * the albumart base. No query is made, so the URI is returned whether or not art exists.
     */
    public Uri albumArtUri(int albumId) {
        final Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
        if (albumArtUri == null) {
            return null;
        }
        return albumArtUri;
    }

    /**
     * Returns the column width in pixels for a grid with equal gaps at both edges and between
     * columns. The gap is converted from dp, then the width is (screen width - (columns + 1) *
     * gap) / columns, truncated. For example, a 1080 px screen with 3 columns and 8 dp at density
     * 2.75 (22 px) gives (1080 - 88) / 3 = 330.
     */
    public int calculateColumnWidth(int columnCount, int spaceDp) {
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
        return (int) ((getScreenWidth() - (columnCount + 1) * sizePx) / columnCount);
    }

    /**
     * Returns the stored preference from UserPrefs rather than the active system mode, which
     * isDarkMode reads from the configuration.
     */
    public String getNightMode() {
        UserPrefs userPrefs = new UserPrefs(context);
        return userPrefs.getNightMode();
    }

    /**
     * Non-cancelable alert whose only button logs the user out, so leaving it always logs out. The
     * context must be an Activity because logout receives it cast.
     */
    public void showInvalidUserDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialog);
        builder.setTitle(context.getString(R.string.invalid_user));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout((Activity) context);
            }
        });
        builder.show();
    }

    @SuppressLint("Range")
    public String getPathFromUri(Uri photoUri) {
        String path = "";
        try {
            String wholeID = DocumentsContract.getDocumentId(photoUri);
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();

            // Fallback order: a null URI returns null. Otherwise the URI is queried directly for
            // its DATA column. If that value is null, the first column of the URI's own row is cut
            // after its last ':' and looked up as an _ID in the images table. If the direct query
            // returns no cursor, the URI's own path is returned.
            if (photoUri == null) {
                return null;
            }
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(photoUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String imagePath = cursor.getString(column_index);
                cursor.close();
                if (imagePath == null) {
                    Cursor photoCursor = context.getContentResolver().query(photoUri, null, null, null, null);
                    String photoCursorUriName = null;
                    if (photoCursor != null) {
                        photoCursor.moveToFirst();
                        String idCardPhotoUri = photoCursor.getString(0);
                        // A first column ending in ':57', for example, yields the id '57'.
                        photoCursorUriName = idCardPhotoUri.substring(idCardPhotoUri.lastIndexOf(":") + 1);
                        photoCursor.close();
                    }
                    Cursor cursor1 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.ImageColumns._ID + " = ? ", new String[]{photoCursorUriName}, null);
                    String path3 = null;
                    if (cursor1 != null) {
                        cursor1.moveToFirst();
                        int column_index3 = cursor1.getColumnIndex(MediaStore.Images.Media.DATA);
                        path3 = cursor1.getString(column_index3);
                        cursor1.close();
                    }
                    return path3;
                }
                return imagePath;
            }
            return photoUri.getPath();
        }
    }

    /**
     * Returns playback progress as a whole percent after truncating both values to whole seconds.
     * For example, 90,500 ms of 181,000 ms is 90 / 181 = 49.7, returned as 49. A total under one
     * second becomes 0: a current of 0 then gives NaN, which intValue turns into 0, while a
     * positive current gives infinity, which becomes Integer.MAX_VALUE.
     */
    public int percentOf(long curMs, long totalMs) {
        long current = (int) (curMs / 1000);
        long total = (int) (totalMs / 1000);
        return Double.valueOf(((double) current / (double) total) * 100).intValue();
    }

    /**
     * Returns the default display height in pixels as Display.getHeight reports it. The Point is
     * filled with both sizes, but only y is returned.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        size.y = display.getHeight();
        size.x = display.getWidth();
        return size.y;
    }

    /**
     * Width counterpart of getScreenHeight; calculateColumnWidth depends on it.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        size.y = display.getHeight();
        size.x = display.getWidth();
        return size.x;
    }

    /**
     * Inverse of percentOf, used for seeking. The total is truncated to whole seconds, scaled by
     * the percent with integer division, and turned back into milliseconds. For example, 50
     * percent of 181,000 ms gives 50 * 181 / 100 = 90 seconds, so 90,000 ms; the result is always
     * a multiple of 1000.
     */
    public long percentToMillis(int percent, long totalMs) {
        int duration = (int) (totalMs / 1000);
        return ((long) percent * duration / 100) * 1000;
    }

    /**
     * Non-cancelable alert with one OK button. The empty click handler adds nothing, because
     * AlertDialog buttons dismiss the dialog on their own.
     */
    public void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Reads the night bits of the current configuration. Only UI_MODE_NIGHT_YES returns true; NO,
     * UNDEFINED and any other value return false.
     */
    public boolean isDarkMode() {
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    /**
     * True only when an active network exists and reports itself connected. It checks the device's
     * connection, not whether the API server answers.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Ends the session. It stops playback if the player service exists, clears the auto-login
     * flag, and resets AppState to logged out with an empty UserInfo. It then opens LoginActivity
     * in a fresh task and finishes the given activity.
     */
    public void logout(final Activity activity) {
        // Failures while stopping the player are only printed, so logout goes on even if the stop
        // request throws.
        try {
            if (PlayerService.instance != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("action.ACTION_STOP");
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveLoginState(false);
        AppState.loggedIn = false;
        AppState.user = new UserInfo("", "", "", "", "", "", "normal");
        Intent n = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back from the login
        // screen cannot return to the logged-out user's screens. The empty 'from' extra differs
        // from the 'app' value that checkLogin sends.
        n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        n.putExtra("from", "");
        context.startActivity(n);
        activity.finish();
    }

    /**
     * Formats a playback position as [h:]mm:ss. The hour part appears only when the total duration
     * is one hour or more, and minutes always have two digits. For example, position 3,725,000 ms
     * with a two-hour duration gives '1:02:05', and 65,000 ms with a three-minute duration gives
     * '01:05'. A duration of zero or less returns '0:00' whatever the position.
     */
    public String formatDuration(long mCurrentPosition, long duration) {
        String fDuration = "0:00";
        if (duration > 0) {
            int dHours = (int) (mCurrentPosition / (60 * 60 * 1000));
            int dMinutes = (int) (mCurrentPosition % (60 * 60 * 1000) / (60 * 1000));
            int dSeconds = (int) (mCurrentPosition % (60 * 1000) / 1000);

            // The hour test uses the total duration, not the position, so every position within
            // one track gets the same shape.
            String dHoursStr = (int) (duration / (60 * 60 * 1000)) != 0 ? dHours + ":" : "";
            String dMinutesStr = dMinutes < 10 ? "0" + dMinutes : "" + dMinutes;
            String dSecondsStr = dSeconds < 10 ? "0" + dSeconds : "" + dSeconds;
            fDuration = dHoursStr + dMinutesStr + ":" + dSecondsStr;
        }

        return fDuration;
    }

    /**
     * Lists the database's playlists in a dialog. Tapping one adds the song to it and closes the
     * dialog, and the add-new row creates a playlist in place. It needs the repository from the
     * (Context) constructor, and isDownload is passed unchanged to both database calls.
     */
    public void showPlaylistDialog(final Song item, final Boolean isDownload) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_playlist);
        final ArrayList<Playlist> playlists = repository.getPlaylists(true);
        final LinearLayout mLinearAddNew = dialog.findViewById(R.id.ll_add_playlist);
        final AppCompatButton mAddButton = dialog.findViewById(R.id.button_add);
        final ImageView mClose = dialog.findViewById(R.id.iv_playlist_close);
        final Button mCloseDialog = dialog.findViewById(R.id.button_close_dialog);
        final TextView tvEmpty = dialog.findViewById(R.id.tv_empty_dialog_pl);
        final RecyclerView rvPlaylist = dialog.findViewById(R.id.rv_dialog_playlist);
        final AppCompatButton mAddNewPlaylist = dialog.findViewById(R.id.button_dialog_addplaylist);
        final EditText mETPlaylistName = dialog.findViewById(R.id.et_playlist_name);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context));
        rvPlaylist.setItemAnimator(new DefaultItemAnimator());
        rvPlaylist.setHasFixedSize(true);
        // The click handler and the adapter share the same playlists list, so a position reported
        // by the adapter indexes straight into it. onListEmpty lets the adapter switch the dialog
        // to its empty message.
        final SongActionListener listener = new SongActionListener() {
            @Override
            public void onItemClick(int position) {
                repository.addSongToPlaylist(item, playlists.get(position).getId(), isDownload);
                // The toast text is the resource string followed directly by the playlist name,
                // with no separator added.
                Toast.makeText(context, context.getString(R.string.song_add_to_playlist) + playlists.get(position).getName(), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onListEmpty() {
                tvEmpty.setVisibility(View.VISIBLE);
                rvPlaylist.setVisibility(View.GONE);
            }
        };
        final PlaylistDialogAdapter adapter = new PlaylistDialogAdapter(playlists, listener);
        rvPlaylist.setAdapter(adapter);
        // The empty state is applied up front when the database returns no playlists.
        if (playlists.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvPlaylist.setVisibility(View.GONE);
        }

        mCloseDialog.setOnClickListener(view -> {
            dialog.dismiss();
        });
        mClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        // The add-new button reveals the name entry row and hides itself; nothing here shows it
        // again while the dialog is open.
        mAddNewPlaylist.setOnClickListener(view -> {
            mLinearAddNew.setVisibility(View.VISIBLE);
            mAddNewPlaylist.setVisibility(View.GONE);
        });

        // A name counts as entered only if something remains after trimming, but the untrimmed
        // text is what gets saved. The list is cleared and refilled from addPlaylist's result
        // rather than replaced, because the adapter and click handler hold this same object.
        mAddButton.setOnClickListener(view -> {
            if (!mETPlaylistName.getText().toString().trim().isEmpty()) {
                String newName = mETPlaylistName.getText().toString();
                playlists.clear();
                playlists.addAll(repository.addPlaylist(newName, isDownload, "0"));
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(View.GONE);
                rvPlaylist.setVisibility(View.VISIBLE);
                Toast.makeText(context, context.getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
                mETPlaylistName.setText("");
            } else {
                Toast.makeText(context, context.getString(R.string.enter_playlist_name), Toast.LENGTH_SHORT).show();
            }
        });
        // The window attributes are copied, set to full width with wrapped height, and written
        // back. The animation style is then set directly on the live attributes before show().
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * When share is true, it sends plain text: the song title plus a store listing address built
     * from the package name. When share is false, it sends the song URL as an audio/mp3 stream
     * with the same text. Exceptions on that second path are printed rather than thrown.
     */
    public void shareTrack(Song item, Boolean share) {
        if (share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share));
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.listening) + " - " + item.getTitle() + "\n\n http://play.google.com/store/apps/details?id=" + context.getPackageName());
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share)));
        } else {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("audio/mp3");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(item.getUrl()));
                sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.listening) + " - " + item.getTitle() + "\n\n http://play.google.com/store/apps/details?id=" + context.getPackageName());
                context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a banner and starts loading it only when the app's offline flag is off, a connection
     * exists and banners are enabled. It returns the view, or null when no banner was added. A
     * size of 'large' picks 320x100; anything else picks 320x50.
     */
    public BannerAdView loadBannerAd(LinearLayout mLLBanner, String size) {
        if (!AppState.offlineMode && isNetworkAvailable() && AppState.bannerAdOn) {
            BannerAdView mAdViewBanner = new BannerAdView(context);
            mAdViewBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            mAdViewBanner.setAdSize(size.equals("large") ? AdSize.BANNER_320x100 : AdSize.BANNER_320x50);
            AdRequest request = new AdRequest.Builder().build();
            mLLBanner.addView(mAdViewBanner);
            mAdViewBanner.loadAd(request);
            return mAdViewBanner;
        }
        return null;
    }

    /**
     * Bottom sheet listing a song's categories; picking one opens SongByCatActivity for it and
     * closes the sheet. The context must be a FragmentActivity for the inflation cast.
     */
    public void showCategoriesDialog(final ArrayList<Category> categories, final Song mItem) {
        final View mLayout = ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.dialog_catlist, null);
        CategoryListAdapter adapter;
        RecyclerView mRVCatList;
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(mLayout);
        mRVCatList = dialog.findViewById(R.id.rv_dialog_catlist);
        ImageView mIVClose = dialog.findViewById(R.id.iv_dialog_cl_close);
        mRVCatList.setLayoutManager(new LinearLayoutManager(context));
        mRVCatList.setItemAnimator(new DefaultItemAnimator());
        mRVCatList.setHasFixedSize(true);
        adapter = new CategoryListAdapter(context, categories, new CategoryPickListener() {
            @Override
            public void onClick(int position) {
                Intent intent;
                intent = new Intent(context, SongByCatActivity.class);
                intent.putExtra("type", context.getString(R.string.categories));
                intent.putExtra("id", categories.get(position).getId());
                intent.putExtra("name", categories.get(position).getName());
                // The songtype extra is added only for items of type 'song'; other types open the
                // category without it.
                if (mItem.getType().equals("song")) intent.putExtra("songtype", "song");
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        mRVCatList.setAdapter(adapter);
        mIVClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        // design_bottom_sheet is the Material sheet container. Clearing its background lets the
        // inflated layout's own background show.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Full-height comment dialog for one song. It loads the first page of comments when online and
     * lets a logged-in user post a new one. Both requests run through tasks that report back via
     * listener callbacks, and those callbacks update the dialog's views.
     */
    public void showCommentsDialog(final Song song) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_comment);

        final ArrayList<Comment> comments = new ArrayList<>();
        // The page number lives in a one-element array so the callbacks can change it. The list
        // request body is built with the value at construction time, 1, so later increments don't
        // change that request.
        final int[] page = {1};
        final TextView mTVSummary = dialog.findViewById(R.id.text_view_comment_dialog_count);
        final TextView mTVEmpty = dialog.findViewById(R.id.tv_comment_dialog_empty);
        final ImageView mIVClose = dialog.findViewById(R.id.image_view_comment_dialog_close);
        final ImageView mIVEmpty = dialog.findViewById(R.id.image_view_comment_dialog_empty);
        final ImageView mIVAddComment = dialog.findViewById(R.id.image_view_comment_dialog_add_comment);
        final ProgressBar mPBComments = dialog.findViewById(R.id.progress_bar_comment_dialog_comments);
        final ProgressBar mPBAddComment = dialog.findViewById(R.id.progress_bar_comment_dialog_add_comment);
        final EditText mETAddComment = dialog.findViewById(R.id.et_add_comment);
        final RecyclerView mRVComments = dialog.findViewById(R.id.recycler_view_comment_dialog_comments);
        mETAddComment.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ttcommons_light.ttf"));
        mIVEmpty.setVisibility(View.GONE);
        mTVEmpty.setVisibility(View.GONE);
        mRVComments.setVisibility(View.GONE);
        mPBComments.setVisibility(View.VISIBLE);

        final CommentAdapter adapter = new CommentAdapter(comments, context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext(), RecyclerView.VERTICAL, false);
        mRVComments.setHasFixedSize(true);
        mRVComments.setAdapter(adapter);
        mRVComments.setLayoutManager(layoutManager);

        // When offline, the progress bar made visible above keeps showing, and only a warning
        // toast appears.
        if (isNetworkAvailable()) {
            final AsyncTask<String, String, String> commentListTask = new CommentListTask(new CommentListListener() {
                @Override
                public void onStart() {
                    comments.clear();
                }

                @Override
                public void onEnd(String status, String errorNum, String error, ArrayList<Comment> result) {
                    // Status '1' means the server answered; any other status gives a generic
                    // server-error toast. Within status '1', errorNum '-1' shows an error dialog
                    // with the server's text. Any other errorNum shows either the empty state or
                    // the fetched comments.
                    if (status.equals("1")) {
                        if (!errorNum.equals("-1")) {
                            if (result.size() == 0) {
                                mIVEmpty.setVisibility(View.VISIBLE);
                                mTVEmpty.setVisibility(View.VISIBLE);
                                mTVSummary.setText("нет комментариев");
                                mRVComments.setVisibility(View.GONE);
                                mPBComments.setVisibility(View.GONE);
                            } else {
                                // A non-empty result advances the page counter, appends every
                                // comment, updates the plural count text and scrolls to the last
                                // item.
                                page[0] = page[0] + 1;
                                for (int i = 0; i < result.size(); i++) {
                                    comments.add(result.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                mTVSummary.setText(context.getResources().getQuantityString(R.plurals.comments, comments.size(), comments.size()));
                                mIVEmpty.setVisibility(View.GONE);
                                mTVEmpty.setVisibility(View.GONE);
                                mPBComments.setVisibility(View.GONE);
                                mRVComments.setVisibility(View.VISIBLE);
                                mRVComments.scrollToPosition(mRVComments.getAdapter().getItemCount() - 1);
                                mRVComments.scrollToPosition(mRVComments.getAdapter().getItemCount() - 1);
                            }
                        } else {
                            showErrorDialog(context.getString(R.string.error_unauth_access), error);
                        }
                    } else {
                        ToastFactory.error(context, context.getString(R.string.err_server), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }, buildApiRequest("comments", page[0], "", "", "", "", "", song.getId(), "", "", "", "", "", "", "", "", "", "", "", "", "", null));
            // The string passed to execute is the current page, separate from the page already
            // inside the request body.
            commentListTask.execute(String.valueOf(page[0]));
        } else ToastFactory.warning(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT, true).show();

        // Posting is gated in order: non-blank text, at least 4 characters after trimming, a
        // logged-in user, then a connection. Each failure shows its own toast, except not being
        // logged in, which calls checkLogin and so opens the login screen.
        mIVAddComment.setOnClickListener(view -> {
            if (!mETAddComment.getText().toString().trim().isEmpty()) {
                if (mETAddComment.getText().toString().trim().length() >= 4) {
                    if (AppState.loggedIn) {
                        if (isNetworkAvailable()) {
                            AsyncTask<String, String, String> commentTask = new CommentTask(new CommentListener() {
                                @Override
                                public void onStart() {
                                    mPBAddComment.setVisibility(View.VISIBLE);
                                    mIVAddComment.setVisibility(View.GONE);
                                }

                                @Override
                                public void onEnd(String status, String errorNum, String error, String errorMsg, String didAdd, String comment) {
                                    mPBAddComment.setVisibility(View.GONE);
                                    mIVAddComment.setVisibility(View.VISIBLE);
                                    // On success with errorNum '1', the comment is appended
                                    // locally from the current user's name, id and image plus the
                                    // fields the server returned, without reloading the list. Any
                                    // other errorNum toasts the server's error text.
                                    if (status.equals("1")) {
                                        if (errorNum.equals("1")) {
                                            mRVComments.setVisibility(View.VISIBLE);
                                            mIVEmpty.setVisibility(View.GONE);
                                            mTVEmpty.setVisibility(View.GONE);
                                            mETAddComment.setText("");
                                            comments.add(new Comment(errorMsg, AppState.user.getName(), AppState.user.getId(), AppState.user.getImage(), didAdd, comment));
                                            adapter.notifyDataSetChanged();
                                            mTVSummary.setText(context.getResources().getQuantityString(R.plurals.comments, comments.size(), comments.size()));
                                            ToastFactory.success(context, context.getString(R.string.add_commo_ok), Toast.LENGTH_SHORT).show();
                                        } else
                                            ToastFactory.warning(context, error, Toast.LENGTH_SHORT, true).show();
                                    } else {
                                        ToastFactory.error(context, context.getString(R.string.err_server), Toast.LENGTH_SHORT, true).show();
                                    }
                                    mRVComments.scrollToPosition(mRVComments.getAdapter().getItemCount() - 1);
                                    mRVComments.scrollToPosition(mRVComments.getAdapter().getItemCount() - 1);
                                    adapter.notifyDataSetChanged();
                                }
                            }, buildApiRequest("add_comment", 0, "", "", "", "", "", song.getId(), "", "", "", "", "", "", "", "", "", "", "", AppState.user.getId(), mETAddComment.getText().toString(), null));
                            commentTask.execute();
                        } else
                            ToastFactory.warning(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT, true).show();
                    } else {
                        checkLogin();
                    }
                } else {
                    ToastFactory.warning(context, context.getString(R.string.small_comm), Toast.LENGTH_SHORT, true).show();
                }
            } else {
                ToastFactory.warning(context, context.getString(R.string.enter_comm), Toast.LENGTH_SHORT, true).show();
            }
        });
        mIVClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Runs the item click, possibly after an interstitial ad. When interstitials are on, every
     * call increments the shared AppState.adCounter, and an ad is due on every
     * interstitialAdClicks-th call; with 3, for example, calls 3, 6 and 9 load an ad. A setting of
     * 0 or less never shows one and avoids a modulo by zero. It needs listener from the (Context,
     * ItemClickListener) constructor.
     */
    public void showInterstitialThen(int position, String song_id) {
        if (AppState.interstitialAdOn) {
            AppState.adCounter = AppState.adCounter + 1;
            boolean adDue = AppState.interstitialAdClicks > 0 && AppState.adCounter % AppState.interstitialAdClicks == 0;
            if (adDue) {
                final InterstitialAd ad = new InterstitialAd(context);
                ad.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                // A fresh ad is loaded on demand. The click is delivered when loading fails or
                // when the shown ad is dismissed, not when loading starts.
                if (!ad.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                        @Override
                        public void onAdLoaded() {
                            // Once the ad is shown, an active player is sent a stop action, so
                            // audio does not play under the ad.
                            ad.show();
                            if (AppState.playerActive) {
                                Intent intent = new Intent(context, PlayerService.class);
                                intent.setAction("action.ACTION_STOP");
                                context.startService(intent);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(AdRequestError adRequestError) {
                            // A failed load still delivers the click, so navigation goes on
                            // without an ad.
                            listener.onClick(position, song_id);
                        }

                        @Override
                        public void onAdShown() {

                        }

                        @Override
                        public void onAdDismissed() {
                            listener.onClick(position, song_id);
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onLeftApplication() {

                        }

                        @Override
                        public void onReturnedToApplication() {

                        }

                        @Override
                        public void onImpression(ImpressionData impressionData) {

                        }
                    });
                    ad.loadAd(adRequest);
                } else {
                    listener.onClick(position, song_id);
                }
            } else {
                listener.onClick(position, song_id);
            }
        } else {
            listener.onClick(position, song_id);
        }
    }

    /**
     * Maps a status word to a ToastFactory style. Any other status, including one in different
     * case, falls back to the plain toast, and a null status throws at the switch.
     */
    public void showStatusToast(String msg, String status) {
        Toast toast;
        switch (status) {
            case "success":
                toast = ToastFactory.success(context, msg, Toast.LENGTH_SHORT, true);
                break;
            case "error":
                toast = ToastFactory.error(context, msg, Toast.LENGTH_SHORT, true);
                break;
            case "warning":
                toast = ToastFactory.warning(context, msg, Toast.LENGTH_SHORT, true);
                break;
            case "info":
                toast = ToastFactory.info(context, msg, Toast.LENGTH_SHORT, true);
                break;
            default:
                toast = ToastFactory.normal(context, msg);
                break;
        }

        toast.show();
    }

    /**
     * Shows the song description as HTML in a WebView inside a bottom sheet. The text colour
     * follows isDarkMode: white in dark mode, black otherwise. The description is inserted into
     * the body as it is, so its markup renders.
     */
    public void showDescriptionDialog(final Song item) {
        final View mLayout = ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.dialog_description, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(mLayout);
        WebView mWebview = dialog.findViewById(R.id.webView_bottom);
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
        ImageView mClose = dialog.findViewById(R.id.iv_button_detail_close);
        mClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        WebSettings mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        String mimeType = "text/html;charset=UTF-8";
        String encoding = "utf-8";
        String text;
        if (isDarkMode()) {
            text = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>";
        } else {
            text = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>";
        }
        text += item.getDescription();
        text += "</body></html>";
        // The transparent WebView background lets the sheet's own background show behind the text.
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        mWebview.loadDataWithBaseURL("blarg://ignored", text, mimeType, encoding, "");
    }

    /**
     * Pops a view in by scaling both axes together from 20% to full size over 300 ms with the
     * overshoot interpolator, so it briefly grows past full size before settling. The attached
     * listener has empty callbacks.
     */
    public void animateBounce(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.0f);
        scaleXAnimator.setDuration(300);
        scaleXAnimator.setInterpolator(overshootInterpolator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.0f);
        scaleYAnimator.setDuration(300);
        scaleYAnimator.setInterpolator(overshootInterpolator);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Bottom sheet of actions for a song: cover, counts and rating at the top, then rows whose
     * visibility depends on the song's data, AppState flags and the calling screen named by type
     * ('playlist', 'cat', 'recent', 'player' or 'artist'). The context must be a FragmentActivity.
     * The download row also casts it to BaseActivity, and the report row casts it to Activity.
     */
    public void showTrackDialog(final Song item, String type) {
        final View mLayout = ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.dialog_track, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(mLayout);

        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        dialog.show();
        RoundedImageView mIVSong = dialog.findViewById(R.id.iv_cover);
        TextView mTVGenre = dialog.findViewById(R.id.tv_desc_title);
        TextView mTVSubGenre = dialog.findViewById(R.id.tv_desc_cat);
        TextView mTVAuthor = dialog.findViewById(R.id.tv_autor);
        TextView mTVRateAvg = dialog.findViewById(R.id.tv_dt_avg_rate);
        TextView mTVViews = dialog.findViewById(R.id.tv_dt_views);
        TextView mTVDownloads = dialog.findViewById(R.id.tv_dt_song_downloads);
        TextView mTVComments = dialog.findViewById(R.id.tv_dt_comm);
        TextView mTVCommentTitle = dialog.findViewById(R.id.tv_music_comment);
        ImageView mIVDownloads = dialog.findViewById(R.id.iv_dt_downloads);
        ImageView mIVComments = dialog.findViewById(R.id.iv_dt_comm);
        RatingBar mRating = dialog.findViewById(R.id.rb_report_dt);
        LinearLayout mLLAutor = dialog.findViewById(R.id.ll_music_autor);
        LinearLayout mLLAdd2Playlist = dialog.findViewById(R.id.ll_music_add2playlist);
        LinearLayout mLLDownloads = dialog.findViewById(R.id.ll_music_downloads);
        LinearLayout mLLShare = dialog.findViewById(R.id.ll_music_share);
        LinearLayout mLLReport = dialog.findViewById(R.id.ll_music_report);
        LinearLayout mLLDelDown = dialog.findViewById(R.id.ll_music_deldown);
        LinearLayout mLLInfo = dialog.findViewById(R.id.ll_music_info);
        LinearLayout mLLAddQueue = dialog.findViewById(R.id.ll_music_add_queue);
        LinearLayout mLLCategories = dialog.findViewById(R.id.ll_music_cat);
        LinearLayout mLLComments = dialog.findViewById(R.id.ll_music_comment);
        mTVGenre.setText(item.getTitle());
        mTVSubGenre.setText(item.getCatNames());
        // Counts arrive as strings and go through Double.parseDouble before formatCount, so a
        // non-numeric value throws NumberFormatException here. For example, '1530' shows as
        // '1.5k'.
        mTVViews.setText(formatCount(Double.valueOf(Double.parseDouble(item.getViews()))));
        mTVDownloads.setText(formatCount(Double.valueOf(Double.parseDouble(item.getDownloads()))));
        mTVComments.setText(formatCount(Double.valueOf(Double.parseDouble(item.getCommentCount()))));
        mTVRateAvg.setText(item.getAverageRating());
        mRating.setRating(Float.valueOf(item.getRating()));
        // The download and comment counters are hidden when the count is the string '0'. The
        // comment row title switches between its add and show wording on the same test.
        if (item.getDownloads().equals("0")) {
            mTVDownloads.setVisibility(View.GONE);
            mIVDownloads.setVisibility(View.GONE);
        } else {
            mTVDownloads.setVisibility(View.VISIBLE);
            mIVDownloads.setVisibility(View.VISIBLE);
        }
        if (AppState.showComments) {
            mLLComments.setVisibility(View.VISIBLE);
            if (item.getCommentCount().equals("0")) {
                mTVComments.setVisibility(View.GONE);
                mIVComments.setVisibility(View.GONE);
                mTVCommentTitle.setText(context.getString(R.string.dt_add_comm));
            } else {
                mTVComments.setVisibility(View.VISIBLE);
                mIVComments.setVisibility(View.VISIBLE);
                mTVCommentTitle.setText(context.getString(R.string.dt_show_comm));
            }
        } else {
            mTVComments.setVisibility(View.GONE);
            mIVComments.setVisibility(View.GONE);
            mLLComments.setVisibility(View.GONE);
        }
        // The download and delete-download rows start hidden whatever the song or type.
        mLLDownloads.setVisibility(View.GONE);
        mLLDelDown.setVisibility(View.GONE);
        // The info row shows only for a non-empty description, and the author row only for an
        // artist id other than '0'.
        if (item.getDescription().equals("")) mLLInfo.setVisibility(View.GONE);
        else mLLInfo.setVisibility(View.VISIBLE);
        if (item.getArtistId().equals("0")) mLLAutor.setVisibility(View.GONE);
        else {
            mTVAuthor.setText(item.getArtistName());
            mTVAuthor.setVisibility(View.VISIBLE);
            mLLAutor.setVisibility(View.VISIBLE);
        }
        // Screen-specific rules run after the data-driven ones and only hide rows, so they win.
        // For example, type 'playlist' hides the author row even when the song has an artist.
        if (type.equals("playlist")) {
            mLLAdd2Playlist.setVisibility(View.GONE);
            mLLAutor.setVisibility(View.GONE);
            mLLReport.setVisibility(View.GONE);
            mLLCategories.setVisibility(View.GONE);
            mLLComments.setVisibility(View.GONE);
        }
        if (type.equals("cat")) {
            mLLCategories.setVisibility(View.GONE);
        }
        if (type.equals("recent")) {
            mLLInfo.setVisibility(View.GONE);
        }
        if (type.equals("player")) {
            mLLAddQueue.setVisibility(View.GONE);
            mLLComments.setVisibility(View.GONE);
        }
        if (type.equals("artist")) {
            mLLAutor.setVisibility(View.GONE);
        }
        // Picks the placeholder drawable by theme and song type; types other than 'skazki' and
        // 'song' get resource id 0.
        int placeFolder;
        if (isDarkMode()) {
            if (item.getType().equals("skazki"))
                placeFolder = R.drawable.ic_placeholder_skazki_night;
            else if (item.getType().equals("song"))
                placeFolder = R.drawable.placeholder_song_night;
            else
                placeFolder = 0;
        } else {
            if (item.getType().equals("skazki"))
                placeFolder = R.drawable.ic_placeholder_skazki;
            else if (item.getType().equals("song"))
                placeFolder = R.drawable.placeholder_song;
            else
                placeFolder = 0;
        }
        // Glide loads the cover into the rounded image view and shows the chosen placeholder until
        // the image arrives.
        Glide.with(context).load(item.getImage()).placeholder(placeFolder).into(mIVSong);

        // Category ids, names and images are parallel comma-separated lists; for example, ids '3,
        // 8' and names 'A, B' give two trimmed categories. With more than one id, a picker opens
        // on top of this sheet. With one, the sheet closes and SongByCatActivity opens for the raw
        // id and name. Images may be fewer than ids, in which case the missing ones become empty,
        // and '%20' is removed from each image.
        mLLCategories.setOnClickListener(view -> {
            // Like most rows here, this action requires a non-empty AppState.songs and otherwise
            // shows a warning.
            if (AppState.songs.size() > 0) {
                ArrayList<Category> categories = new ArrayList<>();
                String[] ids = item.getCatIds().split(",");
                String[] names = item.getCatNames().split(",");
                String[] images = item.getCatImages().split(",");
                if (ids.length > 1) {
                    for (int i = 0; i < ids.length; i++) {
                        categories.add(new Category(ids[i].trim(), names[i].trim(), i < images.length ? images[i].replace("%20", "").trim() : "", ""));
                    }
                    showCategoriesDialog(categories, item);
                } else {
                    dialog.dismiss();
                    Intent intent;
                    intent = new Intent(context, SongByCatActivity.class);
                    intent.putExtra("type", context.getString(R.string.categories));
                    intent.putExtra("id", item.getCatIds());
                    intent.putExtra("name", item.getCatNames());
                    if (item.getType().equals("song")) intent.putExtra("songtype", "song");
                    context.startActivity(intent);

                }
            } else {
                ToastFactory.warning(context, context.getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
            }
        });
        mLLInfo.setOnClickListener(view -> {
            if (AppState.songs.size() > 0) showDescriptionDialog(item);
            else
                ToastFactory.warning(context, context.getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
        });
        // Appends the song to AppState.songs with no duplicate check, then posts an empty Playlist
        // on the default EventBus to notify its subscribers.
        mLLAddQueue.setOnClickListener(view -> {
            AppState.songs.add(item);
            org.greenrobot.eventbus.EventBus.getDefault().post(new Playlist("", "", "", null));
            ToastFactory.success(context, context.getString(R.string.add_to_queue_ok), Toast.LENGTH_SHORT, false).show();
        });
        mLLAutor.setOnClickListener(view -> {
            if (AppState.songs.size() > 0) {
                dialog.dismiss();
                Intent intent;
                intent = new Intent(context, SongByCatActivity.class);
                intent.putExtra("type", context.getString(R.string.artist));
                intent.putExtra("id", item.getArtistId());
                intent.putExtra("name", item.getArtistName());
                context.startActivity(intent);
            } else
                ToastFactory.warning(context, context.getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
        });
        mLLDelDown.setOnClickListener(view -> {
            dialog.dismiss();
        });
        // Opens ReportActivity with the song id under 'sid' and leaves the sheet open.
        mLLReport.setOnClickListener(view -> {
            Intent intent;
            intent = new Intent(context, ReportActivity.class);
            intent.putExtra("sid", item.getId());
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        });
        // Closes the sheet, then shares the text form of the song.
        mLLShare.setOnClickListener(view -> {
            dialog.dismiss();
            shareTrack(item, true);
        });
        // Needs storage permission from the hosting BaseActivity. When hasStoragePermission
        // reports false, it is called again and no download starts.
        mLLDownloads.setOnClickListener(view -> {
            dialog.dismiss();
            if (((BaseActivity) context).hasStoragePermission()) {
                if (AppState.songs.size() > 0) {
                    downloadSong(item);
                } else {
                    ToastFactory.warning(context, context.getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
                }
            } else
                ((BaseActivity) context).hasStoragePermission();
        });
        // The comments dialog opens on top of this sheet, which stays open.
        mLLComments.setOnClickListener(view -> {
            if (AppState.songs.size() > 0)
                showCommentsDialog(item);
            else
                ToastFactory.warning(context, context.getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
        });
        // Closes this sheet before opening the playlist dialog with isDownload true. The playlist
        // dialog needs the repository, so this instance must come from the (Context) constructor.
        mLLAdd2Playlist.setOnClickListener(view -> {
            if (AppState.songs.size() > 0) {
                dialog.dismiss();
                showPlaylistDialog(item, true);
            } else {
                ToastFactory.warning(context, context.getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Spins the view a full turn over 300 ms with acceleration, then scales both axes from 20% to
     * full size with overshoot over another 300 ms. after() starts the scaling only when the
     * rotation ends, so the whole effect takes 600 ms.
     */
    public void animateRotateIn(final View view) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotationAnimator.setDuration(300);
        rotationAnimator.setInterpolator(accelerateInterpolator);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.0f);
        scaleXAnimator.setDuration(300);
        scaleXAnimator.setInterpolator(overshootInterpolator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.0f);
        scaleYAnimator.setDuration(300);
        scaleYAnimator.setInterpolator(overshootInterpolator);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).after(rotationAnimator);
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Non-cancelable update prompt. The update button opens the redirect address and finishes the
     * activity. When updates are not cancelable, the second button reads exit and finishes the
     * activity instead of dismissing, so the dialog offers no way back into the current screen.
     */
    public void showUpdateDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View alertLayout = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

        Button mBtnUpdate = alertLayout.findViewById(R.id.button_update);
        Button mBtnLater = alertLayout.findViewById(R.id.button_later);
        TextView mTVMsg = alertLayout.findViewById(R.id.tv_update);
        mTVMsg.setText(msg);
        mTVMsg.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ttcommons_medium.ttf"));
        if (!AppState.updateCancelable)
            mBtnLater.setText(context.getString(R.string.exit));
        alertDialogBuilder.setView(alertLayout);

        AlertDialog sAlertDialog = alertDialogBuilder.create();
        sAlertDialog.setCanceledOnTouchOutside(false);
        sAlertDialog.setCancelable(false);
        sAlertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sAlertDialog.show();
        mBtnUpdate.setOnClickListener(view -> {
            String link = AppState.appRedirectUrl;
            // An empty redirect setting falls back to the store listing built from the package
            // name.
            if (link.equals(""))
                link = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(android.net.Uri.parse(link));
            context.startActivity(browserIntent);
            ((Activity) context).finish();
        });
        // The second button dismisses the dialog when updates are cancelable; otherwise it
        // finishes the hosting activity.
        mBtnLater.setOnClickListener(view -> {
            if (AppState.updateCancelable) {
                sAlertDialog.dismiss();
            } else {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Persists only the auto-login flag in UserPrefs; callers such as logout update
     * AppState.loggedIn separately.
     */
    public void saveLoginState(Boolean isLoggedIn) {
        UserPrefs appPreferences = new UserPrefs(context);
        appPreferences.setAutoLogin(isLoggedIn);
    }

    /**
     * Toggles the session. A logged-in user is logged out with a success toast; otherwise
     * LoginActivity opens with 'from' set to 'app' and a slide transition. The context must be an
     * Activity in both branches.
     */
    public void checkLogin() {
        if (AppState.loggedIn) {
            logout((Activity) context);
            ToastFactory.success(context, context.getString(R.string.logout_success), Toast.LENGTH_SHORT, true).show();
        } else {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.putExtra("from", "app");
            context.startActivity(loginIntent);
            ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
    }
}
