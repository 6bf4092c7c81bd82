/*
 * Runs the main screen: a navigation drawer whose items swap fragments into the R.id.fragment
 * container or start other activities, built on the layout, drawer, mini player and bottom sheet
 * that BaseActivity provides. onCreate inflates the content, gets the menu items, and then follows
 * one of two paths. With a network it checks the app version and opens the stories tabs. Without
 * one it tells the user, drops the preloaded online queue and opens the downloads. Static AppState
 * flags (loggedIn, showMusic, showSuggest) decide which menu items are visible and which fragment
 * variant is opened; onResume applies them again. Back presses close, in order, the drawer, the
 * rating dialog, the expanded bottom sheet and back-stack entries, and then offer the appreciate
 * dialog or exit.
 */
package com.prinobex.superskazki;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.EventListener;

import app.fragments.DownloadsFragment;
import app.fragments.FavouritesFragment;
import app.fragments.FavouritesPagerFragment;
import app.fragments.MusicTabsFragment;
import app.fragments.MyPlaylistFragment;
import app.fragments.RecentFragment;
import app.fragments.SkazkiTabsFragment;
import app.fragments.SongListFragment;
import app.fragments.RecentListFragment;

import helpers.AppSetup;

import listeners.AppDetailsListener;

import models.Song;

import api.AppDetailsTask;

import toast.ToastFactory;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, EventListener {
    /**
     * Set to the tag of each fragment placed by replaceFragment.
     */
    String currentTitle = "";
    SongActions apiController;
    MenuItem loginMenuItem,profileMenuItem,suggestMenuItem,musicMenuItem;
    FragmentManager fragmentManager;
    UserPrefs sharedPref;
    AppSetup appSetup;

    /**
     * Gate of the downloads item. Below Q the storage permission is asked for with code 1 when it
     * is missing; onRequestPermissionsResult then opens the downloads once it is granted.
     */
    private boolean hasDownloadsPermission() {
        // The request happens only from API 23 up to 28. On 28 without the permission it asks for
        // it and returns false. On 29 and above, or below 23, it returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * Started without a network: the user is told why the downloads are shown.
     */
    private void initOfflineUi() {
        ToastFactory.info(MainActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT, false).show();
    }

    /**
     * Started without a network and nothing was played yet: the queue BaseActivity preloaded from
     * the online recents cannot stream, so it is dropped and the mini player hidden, as for an
     * empty queue. A downloaded song tapped later fills the queue again.
     */
    private void initOfflinePlayer() {
        if (AppState.onlineQueue && !AppState.playerActive && AppState.songs.size() > 0) {
            AppState.songs.clear();
            AppState.counter = 0;
            // Removing the sticky Song means subscribers that register later do not receive the
            // dropped song.
            EventBus.getDefault().removeStickyEvent(Song.class);
            // The content margin is zeroed so that the fragment area fills the space the hidden
            // mini player took.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            contentFrame.setLayoutParams(layoutParams);
            minPlayer.setVisibility(View.GONE);
        }
    }

    private void updateLoginMenu() {
        // The menu items are assigned in onCreate. The login item also serves as logout, with its
        // title and icon switched to match AppState.loggedIn.
        if (loginMenuItem!=null){
            if (AppState.loggedIn)
            {
                profileMenuItem.setVisible(true);
                loginMenuItem.setTitle(getResources().getString(R.string.logout));
                loginMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_logout));
            }
            else
            {
                profileMenuItem.setVisible(false);
                loginMenuItem.setTitle(getResources().getString(R.string.login));
                loginMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_login));
            }
        }
    }

    private void updateMenuVisibility(){
        if (AppState.showMusic){
            musicMenuItem.setVisible(true);
        }else {
            musicMenuItem.setVisible(false);
        }

        if (AppState.showSuggest){
            suggestMenuItem.setVisible(true);
        }else {
            suggestMenuItem.setVisible(false);
        }
    }

    /**
     * Uses two panels in one dialog. A rating chosen by the user above 3 sends them to the store.
     * A rating of 3 or less swaps the rate panel for the feedback panel. The fromUser check
     * ignores rating changes made in code.
     */
    private void showAppreciateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appreciate);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RatingBar ratingBar=dialog.findViewById(R.id.rb_exit_star);
        MaterialButton dontAskBtn=dialog.findViewById(R.id.btn_dontaskagain);
        Button yesBtn=dialog.findViewById(R.id.btn_exit_yes);
        Button cancelBtn=dialog.findViewById(R.id.btn_exit_cancel);
        Button fbBtn=dialog.findViewById(R.id.btn_exit_feedback);

        LinearLayout llRate=dialog.findViewById(R.id.ll_exit_rate);
        LinearLayout llFeedback=dialog.findViewById(R.id.ll_exit_feedback);
        EditText editText=dialog.findViewById(R.id.et_exit_feedback);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser){
                    if (rating>3){
                        String appPackageName = getPackageName();
                        // Each openUrl returns false when no activity can handle the link, so the
                        // chain moves from the market scheme to the appmarket scheme and finally
                        // to the web store page.
                        if (!openUrl("market://details?id=" + appPackageName)){
                            if (!openUrl("appmarket://details?id=" + appPackageName)){
                                openUrl("https://play.google.com/store/apps/details?id=" + appPackageName);
                            }
                        }
                        dialog.dismiss();
                    }else {
                        llFeedback.setVisibility(View.VISIBLE);
                        llRate.setVisibility(View.GONE);
                    }
                }
            }
        });
        dontAskBtn.setOnClickListener(view -> onDontAskAgain(dialog, view));
        yesBtn.setOnClickListener(view -> onExitConfirmed(dialog, view));
        cancelBtn.setOnClickListener(view -> onFeedbackCancelled(llFeedback,llRate,editText, view));
        fbBtn.setOnClickListener(view -> sendFeedbackByEmail(editText, view));


        dialog.show();

    }

    private void onDontAskAgain(Dialog dialog, View view) {
        // Saving false makes later back presses on an empty back stack finish the screen without
        // showing this dialog.
        sharedPref.setShowAppreciateDialog(Boolean.FALSE);
        dialog.dismiss();
    }

    private void onExitConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        MainActivity.this.finish();
    }

    private static void onFeedbackCancelled(LinearLayout llFeedback, LinearLayout llRate, EditText editText, View view) {
        llFeedback.setVisibility(View.GONE);
        llRate.setVisibility(View.VISIBLE);
        // The typed text is cleared so that reopening the feedback panel starts empty.
        editText.getText().clear();
    }

    private void sendFeedbackByEmail(EditText editText, View view) {
        String text = editText.getText().toString().trim();
        // Only the trimmed text is tested for emptiness; the untrimmed text is what gets sent.
        if (text.isEmpty()){
            ToastFactory.info(MainActivity.this,"Вы не написали отзыв",Toast.LENGTH_SHORT,false).show();
        }else {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Отзыв");
            intent.putExtra(Intent.EXTRA_TEXT,editText.getText().toString());
            // setPackage limits the intent to that single package. If starting it throws
            // ActivityNotFoundException, a toast is shown instead.
            intent.setPackage("com.google.android.gm");
            try {
                startActivity(Intent.createChooser(intent, "Отправить в"));
            }catch (ActivityNotFoundException e){
                ToastFactory.normal(MainActivity.this,"Почтовые клиенты не установлены.",Toast.LENGTH_SHORT,false).show();
            }
        }


    }

    /**
     * Uses add rather than replace and tags the fragment with its title string. It is called only
     * on a first creation, when the container is still empty. onBackPressed compares back-stack
     * tags against this same string.
     */
    private void showSkazFragment(){
        Fragment fragment = new SkazkiTabsFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.add(R.id.fragment, fragment,getResources().getString(R.string.skaz));
        ft.commit();
        getSupportActionBar().setTitle(getResources().getString(R.string.skaz));
        navigationView.setCheckedItem(R.id.nav_skaz);
    }

    private void showDownloadsFragment(){
        Fragment fragment = new DownloadsFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.add(R.id.fragment, fragment,getResources().getString(R.string.downloads));
        ft.commit();
        getSupportActionBar().setTitle(getResources().getString(R.string.downloads));
        navigationView.setCheckedItem(R.id.nav_downloads);
    }

    /**
     * Returns true only if some activity accepted the URL.
     */
    private boolean openUrl(String url) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(rateIntent);
            return true;
        } catch(ActivityNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // fragment stays null for items that start an activity, for login, for downloads while the
        // permission is pending, and for favourites when the user is logged out. In those cases
        // nothing is replaced, but the drawer still closes.
        Fragment fragment = null;
        Bundle args;
        String title = "";

        switch(item.getItemId())
        {
            case R.id.nav_recents:
                // With music shown, the combined recents screen is opened; otherwise the list is
                // limited to the "skazki" type.
                if (AppState.showMusic){
                    fragment=new RecentFragment();
                    title=getString(R.string.recent);
                }else {
                    fragment = new RecentListFragment();
                    args = new Bundle();
                    args.putString("type", "skazki");
                    fragment.setArguments(args);
                    title=getString(R.string.recent);
                }
                break;

            case R.id.nav_skaz:
                fragment = new SkazkiTabsFragment();
                title=getString(R.string.skaz);
                break;

            case R.id.nav_downloads:
                // When the permission is missing, the system dialog is shown, and
                // onRequestPermissionsResult selects this item again once it is granted.
                if (hasDownloadsPermission()){
                    if (AppState.showMusic){
                        fragment=new DownloadsFragment();
                        title=getString(R.string.downloads);
                    }else {
                        fragment = new SongListFragment();
                        args = new Bundle();
                        args.putString("type", "skazki");
                        fragment.setArguments(args);
                        title=getString(R.string.downloads);
                    }
               }
                break;

            case R.id.nav_myplaylist:
                fragment=new MyPlaylistFragment();
                title=getString(R.string.myplaylist);
                break;

            case R.id.nav_music:
                fragment = new MusicTabsFragment();
                title=getString(R.string.music);
                break;

            case R.id.nav_favourite:
                // Favourites needs a login; a logged-out user is sent to apiController.checkLogin
                // instead of a fragment.
                if (AppState.loggedIn){
                    if (AppState.showMusic){
                        fragment=new FavouritesPagerFragment();
                        title=getString(R.string.favourite);
                    }else {
                        fragment=new FavouritesFragment();
                        title=getString(R.string.favourite);
                    }
                  }
                else
                    apiController.checkLogin();
                break;

            case R.id.nav_login:
                apiController.checkLogin();
                break;

            case R.id.nav_suggest:
                Intent intentSuggest = new Intent(this, SuggestionActivity.class);
                startActivity(intentSuggest);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                break;

            case R.id.nav_profile:
                Intent intentProfile = new Intent(this, ProfileActivity.class);
                startActivity(intentProfile);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                break;

            case R.id.nav_settings:
                Intent intentSettings = new Intent(this, SettingActivity.class);
                startActivity(intentSettings);
                break;



        }

       if (fragment!=null)
        replaceFragment(fragment, title, fragmentManager);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Error codes "-1" and "-2" show an error dialog and stop here. Otherwise the installed
     * versionCode, as a string, is compared with AppState.appNewVersion. For example, with
     * installed 12, "13" on the server and updates turned on, the update dialog opens. Only when
     * no update is shown does appSetup.onAppDetailsLoaded run.
     */
    public void checkAppVersion() {
        AppDetailsTask task = new AppDetailsTask(this, new AppDetailsListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String status, String errCode, String description) {
                if (errCode.equals("-1") || errCode.equals("-2")){
                    if (errCode.equals("-2")){
                        apiController.showInvalidUserDialog(description);
                    }else {
                        apiController.showErrorDialog(getString(R.string.error_unauth_access), description);
                    }
                }else {
                    String appVersion="";
                    try {
                        appVersion = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (AppState.appUpdateOn && !AppState.appNewVersion.equals(appVersion)){
                        apiController.showUpdateDialog(AppState.appUpdateMessage);
                    } else {
                        appSetup.onAppDetailsLoaded();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * The whole back stack is popped before the replace, so drawer navigation always starts from
     * one root fragment and its tag becomes the action bar title. An expanded player sheet is
     * collapsed so the new screen can be seen.
     */
    public void replaceFragment(Fragment fragment,String tag, FragmentManager manager)
    {
        currentTitle=tag;
        for(int i=0;i<manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.replace(R.id.fragment, fragment,tag);
        ft.commit();
        getSupportActionBar().setTitle(tag);
        if (bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            if (ratingDialog!=null && ratingDialog.isShowing()) {
                ratingDialog.dismiss();
            }
            else
            {
                if (bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else {

                    if (fragmentManager.getBackStackEntryCount() != 0) {

                        // The title for the screen being returned to is taken from the tag of the
                        // fragment at index count - 1. The story tab tags all map to one fixed
                        // title.
                        String fragmentTag=fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag();

                        if (fragmentTag.equals(getString(R.string.skaz))
                                ||fragmentTag.equals("SkazkiTop")
                                ||fragmentTag.equals("SkazkiNew")
                                ||fragmentTag.equals("SkazkiCat")) {
                            getSupportActionBar().setTitle("Сказ нов");
                        } else {
                            getSupportActionBar().setTitle(fragmentTag);
                        }
                        super.onBackPressed();

                    } else{
                        // Reached only when the back stack is empty, so this is the press that
                        // would leave the app.
                        if (sharedPref.getShowAppreciateDialog()){
                            showAppreciateDialog();
                        }else {
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The base layout supplies content_frame, and this screen's own content is inflated into
        // it.
        FrameLayout contentView = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.content_main, contentView);


        // The menu items must be found before updateMenuVisibility and updateLoginMenu, which use
        // them.
        Menu menu = navigationView.getMenu();
        loginMenuItem = menu.findItem(R.id.nav_login);
        profileMenuItem=menu.findItem(R.id.nav_profile);
        suggestMenuItem=menu.findItem(R.id.nav_suggest);
        musicMenuItem=menu.findItem(R.id.nav_music);
        updateMenuVisibility();
        updateLoginMenu();

        AppState.mainScreenOpen=true;
        sharedPref = new UserPrefs(this);
        appSetup = new AppSetup(this);
        apiController = new SongActions(this);
        apiController.applyRtlLayout(getWindow());

        fragmentManager = getSupportFragmentManager();

        navigationView.setNavigationItemSelectedListener(this);

        // The version check or the offline setup runs on every creation, including recreation.
        // Only the initial fragment below is skipped when saved state exists.
        if(apiController.isNetworkAvailable()){
            checkAppVersion();
        }else {
            appSetup.onOffline();
            initOfflineUi();
            initOfflinePlayer();
        }

        // A recreated screen gets its fragment back with the saved state.
        if (savedInstanceState != null) {
            return;
        }
        if (apiController.isNetworkAvailable()){
            showSkazFragment();
        }else{
            showDownloadsFragment();
        }

    }

    @Override
    protected void onDestroy() {
        AppState.mainScreenOpen=false;
        // The stop action is sent only when the player exists and is paused, so a track that is
        // playing keeps going after this screen is destroyed.
        if (PlayerService.player!=null && !PlayerService.player.isPlaying()) {
            Intent stopIntent = new Intent(getApplicationContext(), PlayerService.class);
            stopIntent.setAction("action.ACTION_STOP");
            startService(stopIntent);
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made in hasDownloadsPermission. When it is granted, the
            // downloads item is selected again so that the fragment opens.
            case 1: {
                boolean isPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (isPermissionGranted) {
                    onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_downloads));
                } else {
                    {
                        ToastFactory.normal(MainActivity.this,getResources().getString(R.string.err_cannot_use_features),Toast.LENGTH_SHORT,false).show();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Refreshing here applies AppState changes made while another activity was in front, such
        // as a login or logout.
        updateLoginMenu();
        updateMenuVisibility();
        super.onResume();
    }

}
