/*
 * Shows favourites in three tabs, each a FavouritesListFragment whose "type" argument is "skazki",
 * "music" or "all". onCreateView shows the tab strip and pager only when AppState.loggedIn is set,
 * attaches FavouritesPagerAdapter to the ViewPager2 and links the TabLayout through
 * TabLayoutMediator, which labels each tab by its position.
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
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;

public class FavouritesPagerFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;
    private FrameLayout tabContainer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favmain, container, false);
        setHasOptionsMenu(true);
        tabLayout = view.findViewById(R.id.tablayout_fav);
        viewPager = view.findViewById(R.id.viewPager_fav);
        tabContainer = view.findViewById(R.id.fl_tab_fav);

        // When not logged in both views are hidden, but the adapter and tabs are still set up
        // below.
        if(AppState.loggedIn) {
            tabContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }else{
            tabContainer.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        pagerAdapter = new FavouritesPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Attached after setAdapter, so the mediator builds one tab per page, three in all,
        // labelled in the same order as createFragment.
        new TabLayoutMediator(tabLayout, viewPager,
            new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    switch (position){
                        case 0:{
                            tab.setText(getString(R.string.skaz));
                            break;
                        }
                        case 1:{
                            tab.setText(getString(R.string.music));
                            break;
                        }
                        case 2:{
                            tab.setText(getString(R.string.all_songs));
                            break;
                        }
                    }
                }
            }).attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Selects the tab matching the page that is now shown.
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        return view;
    }

    /**
     * Every page is a FavouritesListFragment, and its "type" argument picks which favourites it
     * lists.
     */
    public class FavouritesPagerAdapter extends FragmentStateAdapter{


        /**
         * Passing the host fragment ties the page fragments to its child fragments and lifecycle.
         */
        FavouritesPagerAdapter(Fragment fragment){
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // Must match the three positions handled in createFragment and onConfigureTab.
            return 3;
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position){
                case 0:{
                    FavouritesListFragment skazki = new FavouritesListFragment();
                    Bundle type = new Bundle();
                    type.putString("type", "skazki");
                    skazki.setArguments(type);
                    return skazki;
                }
                case 1:{
                    FavouritesListFragment music = new FavouritesListFragment();
                    Bundle type = new Bundle();
                    type.putString("type", "music");
                    music.setArguments(type);
                    return music;
                }
                case 2:{
                    FavouritesListFragment all = new FavouritesListFragment();
                    Bundle type = new Bundle();
                    type.putString("type", "all");
                    all.setArguments(type);
                    return all;
                }
            }
            // Any position outside 0 to 2 falls back to a "skazki" page.
            FavouritesListFragment skazki = new FavouritesListFragment();
            Bundle type = new Bundle();
            type.putString("type", "skazki");
            skazki.setArguments(type);
            return skazki;
        }
    }
}
