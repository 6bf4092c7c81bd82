/*
 * Builds a tabbed pager of recently played songs: a ViewPager2 driven by RecentPagerAdapter
 * supplies one list page per tab, and a TabLayoutMediator ties the TabLayout to the pager and
 * titles each tab by its position. The tab titles, the page count and the type argument for each
 * position are kept in step only by matching positions in three places.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prinobex.superskazki.R;

/**
 * Three tabs of recently played items. Each page is a RecentListFragment told its kind through the
 * "type" argument.
 */
public class RecentFragment extends Fragment {

    private TabLayout tabLayout;

    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;
    private FrameLayout tabContainer;

    public RecentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        setHasOptionsMenu(true);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tablayout_recent);
        this.viewPager = (ViewPager2) view.findViewById(R.id.viewPager_recent);
        this.tabContainer = (FrameLayout) view.findViewById(R.id.fl_tab_recent);
        // Built with this fragment, so FragmentStateAdapter keeps the pages in this fragment's
        // child fragment manager and follows its lifecycle.
        this.pagerAdapter = new RecentPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Tab titles follow page order: 0 tales, 1 music, 2 all songs. This order must match the
        // types that createFragment builds for the same positions.
        new com.google.android.material.tabs.TabLayoutMediator(this.tabLayout, this.viewPager,
                new com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText(RecentFragment.this.getString(R.string.skaz));
                } else if (position == 1) {
                    tab.setText(RecentFragment.this.getString(R.string.music));
                } else if (position == 2) {
                    tab.setText(RecentFragment.this.getString(R.string.all_songs));
                }
            }
        }).attach();
        // When a page becomes current, the tab at that index is selected, e.g. swiping to page 1
        // selects the music tab.
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns a tab for each position 0 to 2, the only pages the adapter
                // reports.
                RecentFragment.this.tabLayout.selectTab(RecentFragment.this.tabLayout.getTabAt(position));
            }
        });
        return view;
    }

    /**
     * Each call to createFragment returns a new RecentListFragment; ViewPager2 decides when pages
     * are created or dropped.
     */
    public class RecentPagerAdapter extends FragmentStateAdapter {
        RecentPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // Three pages. This count must agree with the tab titles and the branches in createFragment.
            return 3;
        }

        @Override
        public Fragment createFragment(int position) {
            // Each branch builds a fresh list page whose "type" argument, read in its
            // onCreateView, picks the request filter and queue key, e.g. position 1 gives "music".
            if (position == 0) {
                Fragment fragment = new RecentListFragment();
                Bundle bundle = new Bundle();
                // The "type" key and its values (skazki, music, all) must match what
                // RecentListFragment compares against.
                bundle.putString("type", "skazki");
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new RecentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "music");
                fragment.setArguments(bundle);
                return fragment;
            } else if (position != 2) {
                Fragment fragment = new RecentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "skazki");
                fragment.setArguments(bundle);
                return fragment;
            } else {
                // Position 2 is the all-songs page.
                Fragment fragment = new RecentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "all");
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }
}
