/*
 * Hosts four swipeable pages under a tab bar: top stories, new stories, categories and artists.
 * TabsPagerAdapter builds each page's fragment, giving the two story lists a "type" argument, and
 * TabLayoutMediator links the tabs to the ViewPager2 and labels them by position. After the
 * mediator attaches, the code adds side margins to the tabs and selects the tab matching each page
 * the pager settles on.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinobex.superskazki.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class SkazkiTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;

    public SkazkiTabsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_skazki, container, false);
        setHasOptionsMenu(true);
        tabLayout = view.findViewById(R.id.tablayout_skazki);
        viewPager = view.findViewById(R.id.viewPager_skazki);
        // Passing this fragment binds the page fragments to its child fragment manager and
        // lifecycle.
        pagerAdapter = new TabsPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // Labels follow the same position order as createFragment: 0 top, 1 new, 2
                        // categories, 3 artists.
                        switch (position){
                            case 0:
                                tab.setText(getResources().getString(R.string.stop));
                                break;
                            case 1:
                                tab.setText(getResources().getString(R.string.snew));
                                break;
                            case 2:
                                tab.setText(getResources().getString(R.string.categories));
                                break;
                            case 3:
                                tab.setText(getResources().getString(R.string.artist));
                                break;
                        }
                    }
                }).attach();

        // Add horizontal spacing between all tabs except the last one
        ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
        // The tab strip is the TabLayout's first child and has tab views only after attach(); the
        // loop stops before the last tab, and the 15 margins are in pixels since layout params use
        // pixels.
        for(int i = 0; i < vg.getChildCount() -1; i++){
            View vgTab = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)vgTab.getLayoutParams();
            p.rightMargin = 15;
            p.leftMargin = 15;
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab matching the page the pager settles on.
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
        return view;
    }

    public class TabsPagerAdapter extends FragmentStateAdapter {

        TabsPagerAdapter(Fragment fragment){
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // Must match the positions handled in createFragment and onConfigureTab.
            return 4;
        }


        @Override
        public Fragment createFragment(int position) {
            Fragment fragment; Bundle args;
            // Both story-list pages share SkazkiListFragment and differ only in the "type"
            // argument; any position other than 0 to 3 falls back to the top list.
            switch (position){
                case 0: fragment = new SkazkiListFragment();
                    args = new Bundle();  args.putString("type", "top");
                    fragment.setArguments(args); return fragment;
                case 1: fragment = new SkazkiListFragment();
                    args = new Bundle();  args.putString("type", "new");
                    fragment.setArguments(args); return fragment;
                case 2: return new CategoryListFragment();
                case 3: return new ArtistListFragment();
                default: fragment = new SkazkiListFragment();
                    args = new Bundle();  args.putString("type", "top");
                    fragment.setArguments(args); return fragment;
            }
        }



    }

}
