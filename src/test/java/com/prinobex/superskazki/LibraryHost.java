package com.prinobex.superskazki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Steps the library tests share: the demo user, the drawer, lists, and PlayerService as the system runs it. */
public final class LibraryHost {
    private LibraryHost() {
    }

    /** Logs the demo user in as LoginActivity does after user_login, and opens the main screen. */
    public static MainActivity main() throws Exception {
        AppHost.start();
        AppHost.logInDemo();
        AppState.songs.clear();
        AppState.queueKey = "";
        AppState.downloadsOn = false;
        PlayerService.player = null;
        PlayerService.playback = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitUntil("app_details", () -> AppState.downloadsOn);
        return main;
    }

    /** Taps a drawer item. */
    public static void open(MainActivity main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the first visible list with this id shows a row with this title, and returns it. */
    public static RecyclerView list(Activity screen, int id, String title) {
        AppHost.waitUntil("a row " + title, () -> row(screen.findViewById(id), title) != null);
        return screen.findViewById(id);
    }

    /** Waits for the row with this title and taps the view with this id in it. */
    public static View tap(Activity screen, int id, String title, int view) {
        View row = row(list(screen, id, title), title);
        row.findViewById(view).performClick();
        return row;
    }

    /** The bound row that shows this title, or null. */
    public static View row(RecyclerView list, String title) {
        if (shown(list) == 0) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls the list to its end as a user does (which asks for the next page), lays all rows out, and counts them. */
    public static int shown(RecyclerView list) {
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        for (int height : new int[] {600, 8000}) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, height);
            list.scrollBy(0, 100000);
        }
        return list.getAdapter().getItemCount();
    }

    /** All the visible text under a view. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += text(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    /** The server's download count of a song, as report_info tells it. */
    public static int downloads(String sid) {
        String reply = ApiClient.send(AppState.apiUrl, new SongActions(RuntimeEnvironment.getApplication()).buildApiRequest("report_info", 0, "", "", "", "", "", sid, "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("ONLINE_MP3").get(0).getAsJsonObject().get("total_download").getAsInt();
    }

    /** Hands the intents the screens sent to PlayerService on to the service, as the system does. */
    public static void deliver() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(PlayerService.class.getName())) {
                Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
