/*
 * Hosts three tabs of downloaded items, each page a SongListFragment given a "type" argument of
 * "skazki", "music" or "all". TabPagerAdapter creates the pages and TabLayoutMediator links the
 * tab strip to the ViewPager2, labelling each tab by position.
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

public class DownloadsFragment extends Fragment {
   private TabLayout tabLayout;
   private ViewPager2 viewPager;
   private FragmentStateAdapter pagerAdapter;
   private FrameLayout tabContainer;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_downmain, container, false);
      this.setHasOptionsMenu(true);
      this.tabLayout = (TabLayout)view.findViewById(R.id.tablayout_down);
      this.viewPager = (ViewPager2)view.findViewById(R.id.viewPager_down);
      this.tabContainer = (FrameLayout)view.findViewById(R.id.fl_tab_down);
      // The adapter is built on this fragment, so the pages belong to its child fragment manager
      // and follow its lifecycle.
      this.pagerAdapter = new DownloadsFragment.TabPagerAdapter(this);
      this.viewPager.setAdapter(this.pagerAdapter);
      (new TabLayoutMediator(this.tabLayout, this.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
         @Override
         public void onConfigureTab(TabLayout.Tab tab, int position) {
            switch(position) {
            case 0:
               tab.setText(DownloadsFragment.this.getString(R.string.skaz));
               break;
            case 1:
               tab.setText(DownloadsFragment.this.getString(R.string.music));
               break;
            case 2:
               tab.setText(DownloadsFragment.this.getString(R.string.all_songs));
               break;
            default:
               return;
            }
         }
      })).attach();
      this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int position) {
            // Keeps the selected tab in step when the page changes by swiping.
            DownloadsFragment.this.tabLayout.selectTab(DownloadsFragment.this.tabLayout.getTabAt(position));
         }
      });
      return view;
   }

   /**
    * Positions 0 to 2 map to the three categories; any other position falls back to "skazki".
    * getItemCount returns 3, which must match the cases above.
    */
   public class TabPagerAdapter extends FragmentStateAdapter {
      TabPagerAdapter(Fragment fragment) {
         super(fragment);
      }

      @Override
      public Fragment createFragment(int position) {
         Fragment fragment;
         Bundle args;
         switch(position) {
         case 0:
            fragment = new SongListFragment();
            args = new Bundle();
            args.putString("type", "skazki");
            fragment.setArguments(args);
            return fragment;
         case 1:
            fragment = new SongListFragment();
            args = new Bundle();
            args.putString("type", "music");
            fragment.setArguments(args);
            return fragment;
         case 2:
            fragment = new SongListFragment();
            args = new Bundle();
            args.putString("type", "all");
            fragment.setArguments(args);
            return fragment;
         default:
            fragment = new SongListFragment();
            args = new Bundle();
            args.putString("type", "skazki");
            fragment.setArguments(args);
            return fragment;
         }
      }

      @Override
      public int getItemCount() {
         return 3;
      }
   }
}
