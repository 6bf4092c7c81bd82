/*
 * Builds a category tab screen. It fetches the category list and stores it in AppState with two
 * fixed entries placed in front, then creates tabs and a ViewPager2. Pager page 0 is a category
 * fragment and every other page is a music list. Tabs and pager follow each other: selecting a tab
 * moves the pager, and swiping selects the matching tab. A spinner covers loading, and errors show
 * only a short toast; nothing is retried.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import java.util.ArrayList;

import api.CategoryListTask;
import listeners.CategoriesCallback;
import models.Category;

public class MusicTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Stays 1. It goes into the request body and is also passed to execute.
     */
    private int page = 1;
    private SongActions songActions;
    private FragmentManager fragmentManager;
    private LinearLayout loadingLayout, tabsLayout;

    /**
     * Loads categories once and builds the tabs from them. With no network only a toast is shown,
     * and the spinner is never made visible.
     */
    private void loadCategories(){
        if(songActions.isNetworkAvailable()){
            loadingLayout.setVisibility(View.VISIBLE);
            new CategoryListTask(new CategoriesCallback() {
                @Override
                public void onStart() {
                    tabsLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                }
                @Override
                public void onEnd(String status, String error_code, String error_message, ArrayList<Category> categories) {
                    // Responses arriving after the fragment has left its activity are ignored.
                    if(MusicTabsFragment.this.getActivity()!=null) {
                        if (status.equals("1")) {
                            // Replaces the shared category list. The two inserted entries move
                            // server categories to index 2 and up, in line with pager pages 0
                            // (category fragment) and 1 ("top" list).
                            AppState.categories.clear();
                            AppState.categories.addAll(categories);
                            AppState.categories.add(0, new Category("", getResources().getString(R.string.categories), "", ""));
                            AppState.categories.add(1, new Category("", "Популярное", "", ""));
                            // The tab count comes from AppState.subcategoryTabs, at most the
                            // categories size; tab i takes the name of category i.
                            int tabCount = Math.min(AppState.subcategoryTabs, AppState.categories.size());
                            // Example: with subcategoryTabs 5 and 10 server categories, the list
                            // holds 12 entries, so 5 tabs are made, named from entries 0 to 4.
                            for (int i = 0; i < tabCount; i++) {
                                tabLayout.addTab(tabLayout.newTab().setText(AppState.categories.get(i).getName()));
                            }
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                            // Page count equals tab count, so each tab has exactly one pager page.
                            CategoryPagerAdapter playlistsPagerAdapter = new CategoryPagerAdapter(MusicTabsFragment.this, tabLayout.getTabCount());
                            viewPager.setAdapter(playlistsPagerAdapter);
                            // Asks ViewPager2 to keep up to that many pages on each side of the
                            // current one alive.
                            viewPager.setOffscreenPageLimit(AppState.categories.size());

                            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                @Override
                                public void onPageSelected(int position) {
                                    tabLayout.selectTab(tabLayout.getTabAt(position));
                                }
                            });
                            // The TabLayout's first child holds the tab views. Each one gets 15
                            // pixels of margin on both sides.
                            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                            for (int i = 0; i < vg.getChildCount(); i++) {
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) vg.getChildAt(i).getLayoutParams();
                                mlp.rightMargin = 15;
                                mlp.leftMargin = 15;
                            }
                            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    viewPager.setCurrentItem(tab.getPosition());
                                }
                            });

                        } else {
                            // On a failed status no tabs are added, but the tab bar and pager are
                            // still made visible below.
                            Toast.makeText(getActivity(), getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                        }
                        loadingLayout.setVisibility(View.GONE);
                        tabsLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }
            },songActions.buildApiRequest("catlist", page, "", "", "", "", "", "", "", "song", "", "", "", "", "", "", "", "cut", "", AppState.user.getId(), "", null)).execute(String.valueOf(page));
        }else{
            Toast.makeText(getActivity(),getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        this.setHasOptionsMenu(true);
        songActions = new SongActions(getActivity());
        fragmentManager = getChildFragmentManager();
        loadingLayout = (LinearLayout) view.findViewById(R.id.linear_layout_load_music_tab);
        tabsLayout = (LinearLayout) view.findViewById(R.id.linear_layout_tab_music);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout_music);
        viewPager = (ViewPager2) view.findViewById(R.id.viewPager_music);


        loadCategories();

        return view;
    }
    /*
     * An adapter to establish the tabs
     */
    public class CategoryPagerAdapter extends FragmentStateAdapter {

        int itemCount;
        /**
         * Set to the last valid position, itemCount - 1.
         */
        int lastIndex = 0;
        CategoryPagerAdapter(Fragment fragment, int itemCount) {
            super(fragment);
            this.itemCount = itemCount;
            lastIndex = itemCount - 1;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment mainFragment;
            if (position == 0) {
                mainFragment = new CategoryFragment();
            }else {
                mainFragment = new MusicListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                if (position == 1) {
                    bundle.putString("type", "top");
                } else {
                    bundle.putString("type", "cat");
                }
                mainFragment.setArguments(bundle);
            }
            return mainFragment;
        }
    }

}
