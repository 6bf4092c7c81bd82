/*
 * Robolectric test of the music screen, reached from the tales screen through the drawer. It
 * checks the tab count against the server's music categories, that the categories page opens a
 * category screen with the right extras, and that the top tab and a category tab each load their
 * songs. AppState.subcategoryTabs is raised to 6 for the test and set to 4 at the end.
 */
package app.fragments;

import static app.fragments.SkazkiTabsFragmentTest.count;
import static app.fragments.SkazkiTabsFragmentTest.page;
import static app.fragments.SkazkiTabsFragmentTest.tapRow;
import static app.fragments.SkazkiTabsFragmentTest.waitCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.prinobex.superskazki.AppHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music: category tabs from catlist, the categories list, top and a category's songs. */
@RunWith(RobolectricTestRunner.class)
public class MusicTabsFragmentTest {

    @Test
    public void musicTabsShowCategoriesTopAndACategory() throws Exception {
        MainActivity main = SkazkiTabsFragmentTest.openMain();
        AppHost.waitForTasks();
        // The settings allow more tabs than the server has music categories.
        AppState.subcategoryTabs = 6;
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_music, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tales pages went with the tales screen.
        assertTrue("tales pages left in the activity", main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SkazkiListFragment));
        MusicTabsFragment music = page(main, MusicTabsFragment.class, f -> true);
        TabLayout tabs = music.getView().findViewById(R.id.tablayout_music);
        // Four tabs although six are allowed; index 1 is top and index 2 is the first category.
        AppHost.waitUntil("the music tabs", () -> tabs.getTabCount() == 4);
        assertEquals("Колыбельные", tabs.getTabAt(2).getText().toString());

        CategoryFragment categories = page(main, CategoryFragment.class, f -> true);
        RecyclerView cells = categories.getView().findViewById(R.id.rv_cat);
        waitCount(cells, 2);
        // Tapping the second category cell starts an activity for category 5 with songtype song.
        tapRow(cells, 1);
        Intent open = shadowOf(SkazkiTabsFragmentTest.app()).getNextStartedActivity();
        assertEquals("5", open.getStringExtra("id"));
        assertEquals("song", open.getStringExtra("songtype"));

        tabs.getTabAt(1).select();
        // The pages are told apart by their position argument.
        MusicListFragment top = page(main, MusicListFragment.class, f -> f.getArguments().getInt("position") == 1);
        waitCount(top.getView().findViewById(R.id.rv_music), 3);

        tabs.getTabAt(2).select();
        MusicListFragment lullabies = page(main, MusicListFragment.class, f -> f.getArguments().getInt("position") == 2);
        RecyclerView list = lullabies.getView().findViewById(R.id.rv_music);
        // The lullaby category holds two songs.
        AppHost.waitUntil("the lullabies", () -> count(list) == 2);
        AppState.subcategoryTabs = 4;
    }
}
