package helpers;

import android.content.Context;

import com.prinobex.utils.SecureMediaCache;
import com.prinobex.utils.SongDatabase;

/**
 * Start-up steps of the launcher and the main screen. The settings of app_details live in AppState
 * and in the SQLite "about" table (SongDatabase.saveAdSettings/loadAdSettings).
 */
public class AppSetup {

    private final Context context;

    public AppSetup(Context context) {
        this.context = context;
    }

    /**
     * Readies the Conceal store of the downloaded songs, so the downloads screen and the download
     * service can read and write them from the first screen on.
     */
    public static void init(Context context) {
        SecureMediaCache.getInstance().init(context.getApplicationContext(), "ssmp3download");
    }

    /**
     * app_details answered with usable settings (no forced update): they are kept for the next
     * start, as SplashActivity does.
     */
    public void onAppDetailsLoaded() {
        new SongDatabase(context).saveAdSettings();
    }

    /**
     * No network: the settings saved by the last successful app_details stay in force.
     */
    public void onOffline() {
        new SongDatabase(context).loadAdSettings();
    }
}
