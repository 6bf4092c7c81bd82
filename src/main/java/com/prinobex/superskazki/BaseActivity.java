/*
 * Runs the music player screen: a mini player bar and an expandable bottom sheet holding the full
 * player, a pager of queue covers, rating, favourite, download, sleep timer and a banner ad. The
 * queue and play flags live in AppState. Buttons only send action intents to PlayerService, and
 * sticky EventBus events for Song, TimerEvent and Playlist redraw the UI between the onStart
 * register and the onStop unregister. onCreate must run first: it binds views, builds helpers,
 * fills the queue from recent songs or fetches a linked song, restores the timer and starts ads.
 * Two handler loops tick every second, one for playback progress and one for the timer countdown.
 * Downloads run through SongDownloadTask, whose callbacks write back into this activity's fields.
 */
package com.prinobex.superskazki;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.prinobex.utils.AppState;
import org.greenrobot.eventbus.EventBus;
import com.prinobex.utils.SecureMediaCache;
import com.prinobex.utils.UserPrefs;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;
import com.prinobex.utils.TimerReceiver;
import com.prinobex.view.PlayPauseView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shawnlin.numberpicker.NumberPicker;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.greenrobot.eventbus.Subscribe;

import api.RatingTask;
import api.SimpleStatusTask;
import api.SongListTask;
import api.UserRateTask;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.RequestListener;

import listeners.ApiCallback;
import listeners.RateListener;
import listeners.RatingListener;
import listeners.SongListListener;

import models.Playlist;
import models.Song;
import models.TimerEvent;

import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import statusbar.StatusBarHelper;

import toast.ToastFactory;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Acts as the click listener for every player button registered in onCreate, so all of them share
 * one onClick switch keyed by view id.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Main-thread handler for two self-repeating 1000 ms loops, the progress tick and the
     * sleep-timer countdown; onPause removes the progress tick and onDestroy drops everything
     * queued on it.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Kept apart from uiHandler so scheduleAdRefresh can cancel and re-post the single ad check
     * without touching the progress or countdown loops.
     */
    private final Handler adHandler = new Handler();
    /**
     * Static so its bottom margin can be set from any instance; updateSongUi and onCreate give it
     * the mini player's height when the queue has songs, and onCreate sets it to zero for an empty
     * queue.
     */
    @SuppressLint("StaticFieldLeak")
    static FrameLayout contentFrame;
    /**
     * updatePlayControls passes the inverse of its flag to setPlaying on both views at once, so
     * the mini and full players show the same state.
     */
    PlayPauseView playPauseMin, playPauseMax;
    ProgressBar minProgress;
    Toolbar toolbar;
    BottomSheetDialog bottomSheetDialog;
    CoordinatorLayout coordinatorLayout;
    /**
     * Static because the static expandSheet uses it. Each onCreate and onStart point it at that
     * screen's sheet, so it belongs to the screen in front.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    /**
     * Stores the sleep timer: whether it is on, its end time in wall-clock milliseconds and the
     * request code of its alarm, which cancelTimer needs to rebuild a matching PendingIntent.
     */
    UserPrefs settingsStore;
    SongActions songActions;
    /**
     * Held in a field because rateSong's reply and the cancel button both dismiss it; each
     * showRatingDialog call replaces it with a new dialog.
     */
    Dialog ratingDialog;
    RecyclerView queueRecycler;
    /**
     * A single adapter made in onCreate; updateSongUi and the sheet callback re-attach it to
     * songPager when its pages are stale instead of building a new one.
     */
    SongPagerAdapter songPagerAdapter;
    ViewPager songPager;
    FragmentManager fragmentManager;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    RelativeLayout minControl, minHeader, minPlayer;
    // Brings the banner back while the bottom sheet is collapsed
    Runnable adRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // All three checks run when the delay ends. No banner, a banner that has not loaded,
            // or a sheet that is not collapsed skips showing it, and nothing re-arms the check
            // until scheduleAdRefresh runs again.
            if (bannerAd != null && bannerLoaded && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                animateMinPlayer(true);
            }
        }
    };
    ImageView maxFavButton, maxOptionButton, minPreviousButton, minNextButton, nextButton, previousButton, shuffleButton, repeatButton, timerButton, downloadButton, commentsButton, addToPlaylistButton, likeIcon, openQueueButton;
    LinearLayout playNextLayout, timerLayout, downloadLayout, adContainer;
    /**
     * Device id read once in onCreate and sent with the single_song requests; rateSong reads its
     * own copy.
     */
    String androidId;
    AudioManager audioManager;
    SeekBar seekBar, minSeekBar;
    SongDatabase songDatabase;
    RelativeLayout loadingLayout;
    TextView timeText, totalTimeText, songCountText, playNextText, musicTitle, musicArtist, musicCategory, minTitle, minArtist, maxTitle, timerText;
    BannerAdView bannerAd;
    /**
     * Boxed flags: sheetExpanded follows the sheet's slide offset, bannerLoaded follows the
     * banner's load callbacks, and playPending is cleared by skips, by pager plays and by building
     * page 0.
     */
    Boolean sheetExpanded = false, bannerLoaded = false, playPending = false;
    RoundedImageView pagerImage, minSongImage, maxSongImage;
    RatingBar ratingBar;
    /**
     * Set by SongDownloadTask.run for the newest download; each new download replaces both
     * references.
     */
    OkHttpClient httpClient;
    Call httpCall;
    /**
     * Kept as one fixed object so removeCallbacks in updateProgress and onPause can find and
     * remove the pending tick.
     */
    private Runnable progressRunnable = () -> tickProgress();
    /**
     * Two pairs: slideUpAnim and slideDownAnim move the ad container, and the Min pair moves the
     * mini controls. initAnimations attaches listeners that change each view's visibility.
     */
    Animation slideUpAnim, slideDownAnim, slideUpMinAnim, slideDownMinAnim;
    View downloadView, commentsView, playlistView, likeBgView;
    /**
     * Process-wide instance, initialised in onCreate; DownloadCallback streams each downloaded
     * song into it.
     */
    SecureMediaCache secureMediaCache;
    /**
     * Written by DownloadProgressListener as bytes arrive, and hidden again when the download
     * completes.
     */
    CircleProgressBar downloadProgress;
    View minEqualizerView;


    /**
     * Callback of the countdown loop. With the timer on it refreshes the text, which posts the
     * next call. With it off it greys the icon and hides the row, and because nothing is posted
     * the loop ends.
     */
    private void updateTimerIcon(long endTime) {
        if (settingsStore.isTimerOn()) {
            updateTimerText(endTime);
            timerButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
        } else {
            timerButton.setColorFilter(ContextCompat.getColor(this, R.color.timer_max));
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends favourite_post for sid and applies the reply to AppState.songs at position, the index
     * the song had when the request went out. Without network only a warning toast is shown and
     * nothing is sent.
     */
    private void favourite(final String sid, final int position) {
        if (songActions.isNetworkAvailable()) {
            new SimpleStatusTask(new ApiCallback() {
                @Override
                public void onStart() {
                    // No actions needed
                }

                @Override
                public void onEnd(String status, String resultCode, String message) {
                    // Only a status of "1" changes anything; any other status leaves the icon and
                    // flag untouched and shows nothing.
                    if (status.equals("1")) {
                        // Result code "1" marks the song favourite, "-2" opens the invalid-user
                        // dialog without touching the flag, and any other code marks it not
                        // favourite.
                        if (resultCode.equals("1")) {
                            AppState.songs.get(position).setFavorite(true);
                            ToastFactory.success(BaseActivity.this, message, Toast.LENGTH_SHORT,
                                    true).show();
                        } else if (resultCode.equals("-2")) {
                            songActions.showInvalidUserDialog(message);
                        } else {
                            AppState.songs.get(position).setFavorite(false);
                            ToastFactory.error(BaseActivity.this, message, Toast.LENGTH_SHORT,
                                    false).show();
                        }
                        // Runs for every status-"1" reply, so after "-2" the heart is redrawn from
                        // the unchanged stored flag.
                        updateFavIcon(AppState.songs.get(position).isFavorite());
                    }
                }
            }, songActions.buildApiRequest("favourite_post", 0, "", "", "", "",
                    "", sid, "", "song", "", "", "", "",
                    "", "", "", "", "", AppState.user.getUid(), "", null)).execute();
        } else {
            ToastFactory.warning(this, getString(R.string.err_internet_not_conn),
                    Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Posts song_rating with the device id, the sid of the page now in the pager and the chosen
     * rate as a whole-number string. The progress dialog is shown when the task starts and closed
     * by the reply.
     */
    @SuppressLint("HardwareIds")
    private void rateSong(String rate) {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        new RatingTask(new RatingListener() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onResult(String status, String rcode, String msg, float crate) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast toast;
                // With status "1" the server message is shown whatever the result code, but only
                // code "1" stores the new average and the user's rate and moves the rating bar.
                if (status.equals("1")) {
                    if (rcode.equals("1")) {
                        // Both writes index AppState.songs by the pager's position when the reply
                        // arrives, and crate, the new average, is kept as a string.
                        AppState.songs.get(songPager.getCurrentItem()).setRating(String.valueOf(crate));
                        AppState.songs.get(songPager.getCurrentItem()).setUserRating(String.valueOf(rate));
                        ratingBar.setRating(crate);
                    }
                    toast = ToastFactory.info(BaseActivity.this, msg, Toast.LENGTH_SHORT);
                } else {
                    toast = ToastFactory.normal(BaseActivity.this,
                            getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
                toast.show();
                // Closes the dialog held in ratingDialog after every reply, success or not.
                ratingDialog.dismiss();
            }
        }, songActions.buildApiRequest("song_rating", 0, "", "", "",
                "", android_id, AppState.songs.get(songPager.getCurrentItem()).getSid(), "",
                "", "", "", "", "",
                rate, "", "", "",
                "", AppState.user.getUid(), "", null)).execute();
    }

    /**
     * Reuses the generic remove layout with timer wording. The yes button calls cancelTimer, which
     * clears the alarm and the stored timer; the no button only closes the dialog.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showCancelTimerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView message = dialog.findViewById(R.id.exit_dialog_message);
        MaterialButton noBtn = dialog.findViewById(R.id.btnNoRemove);
        MaterialButton yesBtn = dialog.findViewById(R.id.btnYesRemove);
        message.setText(getString(R.string.timer_cancel_are));
        yesBtn.setText(getString(R.string.timer_cancel_yes));
        noBtn.setOnClickListener(v -> dismissDialog(dialog, v));
        yesBtn.setOnClickListener(v -> cancelTimer(dialog, v));
        dialog.show();
    }

    /**
     * Offers to delete the current song's download. Its audio sits in temp as <id>.mp3 and its
     * image in tempim as <id>.jpg, both under getExternalFilesDir plus app_name_translit.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void showDeleteDownloadDialog() {
        File tempFolder = new File(getExternalFilesDir("").getAbsolutePath() + File.separator + getString(R.string.app_name_translit) + File.separator + "temp");
        File tempImage = new File(getExternalFilesDir("").getAbsolutePath() + File.separator + getString(R.string.app_name_translit) + File.separator + "tempim");
        // The file names come from the id that songDatabase keeps for this sid, not from the sid
        // itself.
        String filename = songDatabase.getTempId(AppState.songs.get(AppState.counter).getSid());
        File audioFile = new File(tempFolder, filename + ".mp3");
        File imageFile = new File(tempImage, filename + ".jpg");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_del_down);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        MaterialButton noBtn = dialog.findViewById(R.id.btnNoRemove);
        MaterialButton yesBtn = dialog.findViewById(R.id.btnYesRemove);
        LinearLayout checkLayout = dialog.findViewById(R.id.dd_dialog_checkbox);
        // The layout's checkbox row is not used here, so it is hidden.
        checkLayout.setVisibility(View.GONE);
        TextView titleText = dialog.findViewById(R.id.dd_dialog_message);
        // Songs of type "song" get their own wording and every other type uses the general
        // message; both insert the title with String.format.
        titleText.setText(AppState.songs.get(AppState.counter).getType().equals("song") ?
                String.format(getString(R.string.sure_delete_mes_song),
                        AppState.songs.get(AppState.counter).getTitle()) : String.format(
                getString(R.string.sure_delete_mes), AppState.songs.get(AppState.counter).getTitle()
        ));
        noBtn.setOnClickListener(v -> closeDialog(dialog, v));
        yesBtn.setOnClickListener(v -> deleteDownloadedSong(
                audioFile, imageFile, dialog, v
        ));
        dialog.show();
    }

    /**
     * Builds the rating dialog for song. A stored user rating that is empty or "0" is asked from
     * the server; a stored non-zero value locks the bar at once without a request.
     */
    private void showRatingDialog(Song song) {
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.dialog_review);
        TextView mainText = ratingDialog.findViewById(R.id.tv_rate);
        TextView subText = ratingDialog.findViewById(R.id.tv_sub);
        final RatingBar ratingBarMin = ratingDialog.findViewById(R.id.rb_add);
        Button submitBtn = ratingDialog.findViewById(R.id.button_submit_rating);
        Button cancelBtn = ratingDialog.findViewById(R.id.button_later_rating);
        LinearLayout btnsDialog = ratingDialog.findViewById(R.id.button_ll);
        // Whole stars only, matching submitRating, which casts the bar's value to int.
        ratingBarMin.setStepSize(1f);
        if (!song.getUserRating().equals("")) {
            if (song.getUserRating().equals("0")) {
                // The server's answer is written back with setUserRating. A positive one skips the
                // request on the next opening, while 0 stores "0" and asks again.
                new UserRateTask(new RateListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(String status, String resultCode, String message, int rate) {
                        // A positive rate means the user already rated: the bar becomes a
                        // read-only indicator, the thanks text appears and the submit row is
                        // hidden. Otherwise the bar starts at one star.
                        if (rate > 0) {
                            ratingBarMin.setEnabled(false);
                            ratingBarMin.setClickable(false);
                            ratingBarMin.setIsIndicator(true);
                            ratingBarMin.setRating(rate);
                            mainText.setText(getString(R.string.thanks_for_rating));
                            subText.setVisibility(View.VISIBLE);
                            btnsDialog.setVisibility(View.GONE);
                        } else {
                            ratingBarMin.setRating(1);
                        }
                        song.setUserRating(String.valueOf(rate));
                    }
                }, songActions.buildApiRequest("single_song", 0, "",
                        "", "", "", androidId, song.getSid(), "", "", "",
                        "", "", "", "", "", "",
                        "", "", AppState.user.getUid(), "", null)).execute();
            } else if (Integer.parseInt(song.getUserRating()) != 0 && !song.getUserRating().equals("")) {
                mainText.setText(getString(R.string.thanks_for_rating));
                subText.setVisibility(View.VISIBLE);
                ratingBarMin.setEnabled(false);
                ratingBarMin.setClickable(false);
                ratingBarMin.setIsIndicator(true);
                ratingBarMin.setRating(Integer.parseInt(song.getUserRating()));
                btnsDialog.setVisibility(View.GONE);
            } else {
                ratingBarMin.setRating(1);
            }
        } else {
            // Same request and handling as the "0" case, used when no user rating has been stored
            // at all.
            new UserRateTask(new RateListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String status, String resultCode, String message, int rate) {
                    if (rate > 0) {
                        ratingBarMin.setEnabled(false);
                        ratingBarMin.setClickable(false);
                        ratingBarMin.setIsIndicator(true);
                        ratingBarMin.setRating(rate);
                        mainText.setText(getString(R.string.thanks_for_rating));
                        subText.setVisibility(View.VISIBLE);
                        btnsDialog.setVisibility(View.GONE);
                    } else {
                        ratingBarMin.setRating(1);
                    }
                    song.setUserRating(String.valueOf(rate));
                }
            }, songActions.buildApiRequest("single_song", 0, "", "",
                    "", "", androidId, song.getSid(), "",
                    "", "", "", "", "",
                    "", "", "", "", "",
                    AppState.user.getUid(), "", null)).execute();
        }
        // Submitting goes through the login, star and network checks in submitRating; cancel only
        // closes the dialog.
        submitBtn.setOnClickListener(v -> submitRating(ratingBarMin, v));
        cancelBtn.setOnClickListener(this::dismissRatingDialog);
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ratingDialog.show();
        ratingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tints the timer icon from the stored flag, then lets settingsStore clear a timer whose time
     * has passed.
     */
    private void restoreTimerIcon() {
        if (settingsStore.isTimerOn()) {
            timerButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
        } else {
            timerButton.setColorFilter(ContextCompat.getColor(this, R.color.timer_max));
        }
        settingsStore.clearExpiredTimer();
    }

    /**
     * Loads four separate animation objects so each can carry a listener for its own view. The
     * slide-up listeners make their view visible as the animation starts, and the slide-down ones
     * set it to GONE when it ends.
     */
    private void initAnimations() {
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        // OvershootInterpolator with tension 0.5 lets each slide pass its end slightly and settle
        // back.
        slideUpAnim.setInterpolator(new OvershootInterpolator(0.5f));
        slideDownAnim.setInterpolator(new OvershootInterpolator(0.5f));

        slideUpMinAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownMinAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpMinAnim.setInterpolator(new OvershootInterpolator(0.5f));
        slideDownMinAnim.setInterpolator(new OvershootInterpolator(0.5f));

        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideDownMinAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                minControl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideUpMinAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                minControl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * true brings the banner in and moves the mini controls out; false does the opposite. For
     * example, adRefreshRunnable calls it with true after the quiet period, and hideMinPlayer
     * calls it with false, which removes the banner and restores the controls.
     */
    private void animateMinPlayer(Boolean show) {
        if (show) {
            adContainer.startAnimation(slideUpAnim);
            minControl.startAnimation(slideDownMinAnim);
        } else {
            adContainer.startAnimation(slideDownAnim);
            minControl.startAnimation(slideUpMinAnim);
        }
    }

    /**
     * Static so any activity can open the queue screen with itself as context; it pairs the launch
     * with the slide_up and slide_down transitions.
     */
    public static void openPlayingQueue(final Activity activity) {
        Intent intent = new Intent(activity, PlayingQueueActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Shows the time left until endTime as hh:mm:ss. For example, 3,725,000 ms left gives toHours
     * 1, toMinutes 62 % 60 = 2 and toSeconds 3725 % 60 = 5, so "01:02:05". Hours are not wrapped,
     * so 25 hours shows as "25".
     */
    @SuppressLint("DefaultLocale")
    private void updateTimerText(long endTime) {
        long currentMillis = endTime - System.currentTimeMillis();
        String newText;
        if (currentMillis > 0) {
            newText = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(currentMillis),
                    TimeUnit.MILLISECONDS.toMinutes(currentMillis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(currentMillis) % TimeUnit.MINUTES.toSeconds(1)
            );
            timerLayout.setVisibility(View.VISIBLE);
            timerText.setText(newText);
            // Next refresh in 1000 ms. The cycle stops when updateTimerIcon finds the timer off,
            // this branch finds no time left or the screen is destroyed.
            uiHandler.postDelayed(() -> updateTimerIcon(endTime), 1000);
        } else {
            // No time left: the row is hidden and nothing is posted, so the countdown ends here.
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for every touch so the bar never changes its own stars; only lifting the finger
     * opens the rating dialog for song.
     */
    private boolean onRatingTouch(Song song, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showRatingDialog(song);
        }
        return true;
    }

    /**
     * Target of progressRunnable; each tick calls updateProgress, which posts the next tick.
     */
    private void tickProgress() {
        updateProgress();
    }

    /**
     * Static so it can serve as BaseActivity::expandSheet. It expands whichever sheet the static
     * bottomSheetBehavior points at, which onStart sets to the screen in front.
     */
    private static void expandSheet(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Passes false, so the banner slides away and the mini controls slide back; onUserInteraction
     * runs it 200 ms after a touch.
     */
    private void hideMinPlayer() {
        animateMinPlayer(false);
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Rebuilds the alarm's PendingIntent from the same receiver class and the stored request code,
     * so it matches the one setTimerFromPickers registered. It then cancels both it and the alarm,
     * and stores the timer as off with zero end time and code.
     */
    private void cancelTimer(Dialog dialog, View v) {
        timerLayout.setVisibility(View.GONE);
        timerButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.timer_max));
        Intent timerIntent = new Intent(BaseActivity.this, TimerReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(BaseActivity.this, settingsStore.getSleepTimeId(), timerIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmIntent.cancel();
        alarm.cancel(alarmIntent);
        settingsStore.setTimer(false, 0, 0);
        dialog.dismiss();
    }

    private static void closeDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Works only when the audio file exists: the database record goes, both files are deleted and
     * the button returns to the download icon. With no audio file nothing changes apart from
     * closing the dialog.
     */
    private void deleteDownloadedSong(File audioFile, File imageFile, Dialog dialog, View v) {
        if (audioFile.exists()) {
            songDatabase.deleteDownload(AppState.songs.get(AppState.counter).getSid());
            audioFile.delete();
            imageFile.delete();
            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_download));
            ToastFactory.info(BaseActivity.this, getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    /**
     * Needs login, a non-zero rating and network, in that order. On send it returns without a
     * toast because rateSong shows the reply; a logged-out user is sent to login instead.
     */
    private void submitRating(RatingBar ratingBarMin, View v) {
        Toast toast;
        if (AppState.loggedIn) {
            if (ratingBarMin.getRating() != 0) {
                if (songActions.isNetworkAvailable()) {
                    // The bar steps by whole stars, so the cast only drops the fraction, e.g. 4.0f
                    // gives "4".
                    rateSong(String.valueOf((int) ratingBarMin.getRating()));
                    return;
                } else {
                    toast = ToastFactory.error(BaseActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT);
                }
            } else {
                toast = ToastFactory.warning(BaseActivity.this, getString(R.string.select_rating), Toast.LENGTH_SHORT);
            }
            toast.show();
        } else {
            songActions.checkLogin();
        }
    }

    private void dismissRatingDialog(View v) {
        ratingDialog.dismiss();
    }

    /**
     * Reads the pickers as "h:m", so 1 hour 30 minutes gives "1:30", and adds the parsed length to
     * the current wall-clock milliseconds to get the end time. The timer is stored before the
     * alarm is set, and the countdown starts at once.
     */
    private void setTimerFromPickers(NumberPicker hourpicker, NumberPicker minpicker, Dialog dialog, View v) {
        String time1 = String.valueOf(hourpicker.getValue()) + ":" + String.valueOf(minpicker.getValue());
        long endTime = SongActions.parseDuration(time1) + System.currentTimeMillis();
        // Random request code from 0 to 99, stored with the timer so cancelTimer can rebuild a
        // matching PendingIntent.
        int requestCode = (new Random()).nextInt(100);
        settingsStore.setTimer(true, endTime, requestCode);
        Intent intent = new Intent(this, TimerReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // setExact from KitKat on, where plain set may be deferred; RTC_WAKEUP fires at the
        // wall-clock time even while the device sleeps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, endTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, endTime, pendingIntent);
        }
        updateTimerText(endTime);
        dialog.dismiss();

    }

    /**
     * Needs a non-empty queue. Online queues (onlineQueue) also need network. playPending is cleared
     * before the service is told to skip.
     */
    public void playNext() {
        if (AppState.songs.size() > 0) {
            // An offline queue needs no network. An online one without network gets only a toast,
            // and the service is not told.
            if (!AppState.onlineQueue || songActions.isNetworkAvailable()) {
                playPending = false;
                Intent i = new Intent(this, PlayerService.class);
                i.setAction("action.ACTION_NEXT");
                startService(i);
            } else {
                Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_internet_not_conn),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When playerActive is set, the service gets a toggle whatever the network state. Otherwise
     * an online queue needs network before a plain play is sent.
     */
    public void playOrPause() {
        if (AppState.songs.size() > 0) {
            Intent i = new Intent(this, PlayerService.class);
            if (AppState.playerActive) {
                i.setAction("action.ACTION_TOGGLE");
                startService(i);
            } else if (!AppState.onlineQueue || songActions.isNetworkAvailable()) {
                i.setAction("action.ACTION_PLAY");
                startService(i);
            } else {
                Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_internet_not_conn),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks, in the same order, as playNext, sending ACTION_PREVIOUS instead.
     */
    public void playPrevious() {
        if (AppState.songs.size() > 0) {
            if (!AppState.onlineQueue || songActions.isNetworkAvailable()) {
                playPending = false;
                Intent i = new Intent(this, PlayerService.class);
                i.setAction("action.ACTION_PREVIOUS");
                startService(i);
            } else {
                Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_internet_not_conn),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the position, duration and buffered amount from PlayerService's static playback and
     * the current song's duration, then writes both seek bars and both time labels. Any exception
     * from these reads is printed and skips the rest of the call, including the next tick.
     */
    public void updateProgress() {
        try {
            // percentOf turns the position into the seek bars' progress value, relative to the
            // current song's duration.
            minSeekBar.setProgress(songActions.percentOf(
                    PlayerService.playback.getPosition(), PlayerService.getCurrent().getDuration()
            ));
            seekBar.setProgress(songActions.percentOf(
                    PlayerService.playback.getPosition(), PlayerService.getCurrent().getDuration()
            ));
            timeText.setText(songActions.formatDuration(
                    PlayerService.playback.getPosition(), PlayerService.getCurrent().getDuration()
            ));
            // Unlike the elapsed label, the total label passes the player's own duration as the
            // first argument.
            totalTimeText.setText(songActions.formatDuration(
                    PlayerService.playback.getDuration(), PlayerService.getCurrent().getDuration()
            ));
            // The buffered value goes to the secondary progress as it is, with no conversion.
            seekBar.setSecondaryProgress(PlayerService.playback.getBuffered());
            // updatePlayControls calls this method on each play-state event, so the loop starts
            // again after a pause without other help.
            if (PlayerService.playback.isPlaying()) {
                if (AppState.mainScreenOpen) {
                    // Removing first keeps at most one pending tick. Ticks continue only while
                    // playing and AppState.mainScreenOpen is set.
                    uiHandler.removeCallbacks(progressRunnable);
                    uiHandler.postDelayed(progressRunnable, 1000);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips AppState.repeatMode. On shows the repeat-one icon tinted with the main colour; off
     * shows the plain repeat icon in the title colour. onCreate draws the same two looks from the
     * flag.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void toggleRepeat() {
        if (AppState.repeatMode) {
            AppState.repeatMode = false;
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_24));
            repeatButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.text_title));
        } else {
            AppState.repeatMode = true;
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_24));
            repeatButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.main));
        }
    }

    /**
     * Flips AppState.shuffleOn and tints the button with the main colour when on and the title
     * colour when off.
     */
    public void toggleShuffle() {
        if (AppState.shuffleOn) {
            AppState.shuffleOn = false;
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.text_title));
        } else {
            AppState.shuffleOn = true;
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.main));
        }
    }

    /**
     * loadBannerAd may return null. In that case no listener is attached, bannerLoaded stays false
     * and adRefreshRunnable never shows a banner. The animations are built in every case, because
     * animateMinPlayer and the ad runnable use them.
     */
    public void initAds() {
        adContainer.setOnClickListener(this);
        bannerAd = songActions.loadBannerAd(adContainer, "adaptive");
        if (bannerAd != null) {
            bannerAd.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    bannerLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    bannerLoaded = false;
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
        }
        initAnimations();
    }


    /**
     * Re-arms a single delayed check. The banner comes back only after AppState.bannerRefreshMs
     * without a new call.
     */
    public void scheduleAdRefresh() {
        // Removing first means each call pushes the check further out; since onUserInteraction
        // calls this on every touch, the banner returns only after AppState.bannerRefreshMs
        // without interaction.
        adHandler.removeCallbacks(adRefreshRunnable);
        adHandler.postDelayed(adRefreshRunnable, AppState.bannerRefreshMs);
    }

    /**
     * The hour and minute ranges come from the layout's pickers; OK hands both values to
     * setTimerFromPickers, which also closes the dialog.
     */
    @SuppressLint({"MissingPermission", "ObsoleteSdkInt", "UnspecifiedImmutableFlag"})
    public void showTimerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_timer);
        final NumberPicker hourpicker = dialog.findViewById(R.id.hours_picker);
        final NumberPicker minpicker = dialog.findViewById(R.id.minute_picker);
        Button ok = dialog.findViewById(R.id.button_dialog);
        ok.setOnClickListener(v -> setTimerFromPickers(hourpicker, minpicker, dialog, v));
        dialog.show();
    }

    /**
     * A song not yet recorded as downloaded starts a download, passing the tapped view on; a
     * downloaded one gets the delete dialog.
     */
    public void down(View v) {
        if (!songDatabase.isDownloaded(AppState.songs.get(AppState.counter).getSid())) {
            startDownload(v);
        } else {
            showDeleteDownloadDialog();
        }
    }

    /**
     * Filled heart for a favourite, outline otherwise.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void updateFavIcon(Boolean fav) {
        if (fav) {
            maxFavButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
        } else {
            maxFavButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_border));
        }

    }

    /**
     * Shows the title of the song after AppState.counter, wrapping to the first. With 3 songs and
     * counter 2, 2 + 1 equals the size, so position 0 is shown. A queue of one song or none hides
     * the row.
     */
    public void updateNextSongText() {
        int nextPosition = AppState.counter + 1 == AppState.songs.size() ? 0 : AppState.counter + 1;
        if (AppState.songs.size() > 1) {
            playNextLayout.setVisibility(View.VISIBLE);
            playNextText.setText(AppState.songs.get(nextPosition).getTitle());
        } else {
            playNextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each view receives the inverse of playing; the following updateProgress call then restarts
     * the progress loop if playback runs.
     */
    public void updatePlayControls(Boolean playing) {
        playPauseMin.setPlaying(!playing);
        playPauseMax.setPlaying(!playing);
        updateProgress();
    }

    /**
     * Draws the given song everywhere on the player. onlineQueue selects online behaviour: images by
     * URL, rating, favourite and options on. Otherwise local files with those features greyed out.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void updateSongUi(Song song, String from) {
        // A queue with songs reserves the mini player's height under the content frame and shows
        // the mini player; an empty one leaves the layout as it was.
        if (AppState.songs.size() > 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.music_player)
            );
            contentFrame.setLayoutParams(marginLayoutParams);
            minPlayer.setVisibility(View.VISIBLE);
        }
        minTitle.setText(song.getTitle());
        // Selecting the title lets a long, non-empty title scroll as a marquee.
        if (!minTitle.getText().toString().isEmpty()) {
            minTitle.setSelected(true);
        }
        minArtist.setText(song.getArtist());
        maxTitle.setText(song.getTitle());
        // The rating string must parse as a float, for example "3.5".
        ratingBar.setRating(Float.parseFloat(song.getRating()));
        // The touch handler is replaced for each song, so the dialog opens for the song now drawn.
        ratingBar.setOnTouchListener((v, event) -> onRatingTouch(song, v, event));
        musicTitle.setText(song.getTitle());
        musicCategory.setText(song.getCategory());
        // One-based position, e.g. counter 0 in a queue of 5 shows "1/5".
        songCountText.setText((AppState.counter + 1) + "/" + AppState.songs.size());
        updateFavIcon(song.isFavorite());
        updateNextSongText();
        // The download icon shows the database's record for this song, not whether a file exists.
        if (!songDatabase.isDownloaded(song.getSid())) {
            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_download));
        } else {
            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_completed));
        }
        if (AppState.onlineQueue) {
            Glide.with(this).load(song.getImageUrl())
                    .placeholder(R.drawable.placeholder_song).into(minSongImage);
            Glide.with(this).load(song.getImageUrl())
                    .placeholder(R.drawable.placeholder_song).into(maxSongImage);
            // The rating bar's visibility marks which look is applied, so the tints are reset only
            // when switching from the offline look, not on every song.
            if (ratingBar.getVisibility() == View.GONE) {
                ratingBar.setVisibility(View.VISIBLE);
                maxFavButton.clearColorFilter();
                addToPlaylistButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.text_desc));
                commentsButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.text_desc));
            }
            // The download row follows AppState.downloadsOn, and only online queues show it.
            if (AppState.downloadsOn) {
                downloadLayout.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
                downloadView.setVisibility(View.GONE);
            }
        } else {
            Uri songUri;
            // Offline playback reads art from the song's file; otherwise the file path is parsed
            // as an integer and passed to albumArtUri.
            if (AppState.playingOffline) {
                songUri = Uri.fromFile(new File(song.getFilePath()));
            } else {
                songUri = songActions.albumArtUri(Integer.parseInt(song.getFilePath()));
            }
            Glide.with(this).load(songUri).placeholder(R.drawable.placeholder_song).into(minSongImage);
            Glide.with(this).load(songUri).placeholder(R.drawable.placeholder_song).into(maxSongImage);
            // Offline look: the rating bar goes and the favourite, playlist and comments icons are
            // greyed, once per switch.
            if (ratingBar.getVisibility() == View.VISIBLE) {
                ratingBar.setVisibility(View.GONE);
                maxFavButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.icon_disabled));
                addToPlaylistButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.icon_disabled));
                commentsButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.icon_disabled));
            }
        }
        // The comments button follows AppState.showComments in both looks.
        if (AppState.showComments) {
            commentsButton.setVisibility(View.VISIBLE);
            commentsView.setVisibility(View.VISIBLE);
        } else {
            commentsButton.setVisibility(View.GONE);
            commentsView.setVisibility(View.GONE);
        }
        // The options button shows only for online queues.
        if (AppState.onlineQueue) {
            maxOptionButton.setVisibility(View.VISIBLE);
        } else {
            maxOptionButton.setVisibility(View.GONE);
        }
        // The adapter is reset when it is missing, when queueReplaced asks for it, or when its
        // captured title differs from AppState.queueKey. queueReplaced is consumed here.
        if (songPager.getAdapter() == null || AppState.queueReplaced || !AppState.queueKey.equals(songPagerAdapter.capturedTitle())) {
            songPager.setAdapter(songPagerAdapter);
            AppState.queueReplaced = false;
        }
        // If moving to AppState.counter throws, the adapter is told its data changed and the move
        // is tried once more; a second failure is not caught.
        try {
            songPager.setCurrentItem(AppState.counter);
        } catch (Exception e) {
            songPagerAdapter.notifyDataSetChanged();
            songPager.setCurrentItem(AppState.counter);
        }
    }

    /**
     * Draws the page now in the pager, not the playing song: rating, title, category, and a count
     * built from the pager position, e.g. page index 2 of 7 shows "3/7".
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void updateRating(Song song) {
        ratingBar.setRating(Float.parseFloat(song.getRating()));
        musicCategory.setText(song.getCategory());
        musicTitle.setText(song.getTitle());
        songCountText.setText((songPager.getCurrentItem() + 1) + "/" + AppState.songs.size());
        ratingBar.setOnTouchListener((v, event) -> onRatingTouch(song, v, event));
    }

    /**
     * Returns true only when the permission is already granted. Otherwise, on Marshmallow and
     * later, it asks with request code 1 and returns false; the answer arrives later in
     * onRequestPermissionsResult.
     */
    public Boolean hasPhoneStatePermission() {
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        1);
            }
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Only API 23 to 28 check and request write storage, with request code 2; on every other level
     * it returns true.
     */
    @SuppressLint("ObsoleteSdkInt")
    public Boolean hasStoragePermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * Opens the login screen when logged out.
     */
    public boolean checkLogin() {
        // Returns AppState.loggedIn as read after that call.
        if (!AppState.loggedIn) {
            songActions.checkLogin();
        }
        return AppState.loggedIn;
    }

    /**
     * Uses the playing song at AppState.counter, not the page shown in the pager.
     */
    public void favouriteCurrent() {
        favourite(AppState.songs.get(AppState.counter).getSid(), AppState.counter);
    }

    /**
     * While buffering, the spinners and equaliser show, the big play button is hidden and the
     * controls are disabled. Afterwards the reverse happens, plus updatePlayControls(true), which
     * also restarts the progress loop.
     */
    public void setLoading(Boolean status) {
        if (status) {
            minProgress.setVisibility(View.VISIBLE);
            minEqualizerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            playPauseMax.setVisibility(View.INVISIBLE);
        } else {
            minProgress.setVisibility(View.INVISIBLE);
            minEqualizerView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            playPauseMax.setVisibility(View.VISIBLE);
            // status is false here, so the call always passes true.
            updatePlayControls(!status);
        }
        nextButton.setEnabled(!status);
        previousButton.setEnabled(!status);
        minNextButton.setEnabled(!status);
        minPreviousButton.setEnabled(!status);
        playPauseMin.setEnabled(!status);
        downloadButton.setEnabled(!status);
        seekBar.setEnabled(!status);
    }

    /**
     * Sticky, so the last event posted before register arrives as soon as onStart registers. Type
     * "buffer" toggles the loading look; any other type passes buffering on as the playing flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,
            sticky = true)
    public void onBufferChange(TimerEvent timerEvent) {
        if (timerEvent.type.equals("buffer")) {
            setLoading(timerEvent.buffering);
        } else {
            updatePlayControls(timerEvent.buffering);
        }
    }

    /**
     * Online-only actions show the offline info dialog when onlineQueue is false.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_max_fav: {
                Toast toast;
                if (AppState.onlineQueue) {
                    if (AppState.loggedIn) {
                        if (AppState.songs.size() > 0) {
                            if (AppState.onlineQueue) {
                                songActions.animateRotateIn(v);
                                // Toggles the button's selection and mirrors it onto the like icon
                                // before the request; favourite's reply then redraws the heart
                                // drawable.
                                v.setSelected(!v.isSelected());
                                findViewById(R.id.ivLike).setSelected(v.isSelected());
                                favouriteCurrent();
                            }
                            break;
                        } else {
                            toast = ToastFactory.warning(BaseActivity.this, getResources()
                                    .getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT, true);
                        }
                    } else {
                        songActions.checkLogin();
                        break;
                    }
                } else {
                    songActions.showStatusToast(getString(R.string.info_offline), "info");
                    break;
                }
                // toast is assigned only in the empty-queue branch, and every other branch breaks
                // before this line.
                toast.show();
                break;
            }

            // Comments and options act on the page in the pager, not on the playing song.
            case R.id.iv_commets:
                if (AppState.onlineQueue) {
                    songActions.showCommentsDialog(AppState.songs.get(songPager.getCurrentItem()));
                } else {
                    songActions.showStatusToast(getString(R.string.info_offline), "info");
                }
                break;

            case R.id.iv_max_option:
                if (AppState.onlineQueue) {
                    songActions.showTrackDialog(AppState.songs.get(songPager.getCurrentItem()), "player");
                } else {
                    songActions.showStatusToast(getString(R.string.info_offline), "info");
                }
                break;

            case R.id.iv_music_add2playlist:
                if (AppState.onlineQueue) {
                    if (AppState.songs.size() > 0) {
                        songActions.showPlaylistDialog(AppState.songs.get(songPager.getCurrentItem()), AppState.onlineQueue);
                    } else {
                        Toast.makeText(BaseActivity.this, getResources()
                                .getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    songActions.showStatusToast(getString(R.string.info_offline), "info");
                }
                break;

            // Download needs an online queue, storage permission and a non-empty queue, in that
            // order.
            case R.id.iv_music_download:
                if (AppState.onlineQueue) {
                    if (hasStoragePermission()) {
                        if (AppState.songs.size() > 0) {
                            down(v);
                        } else {
                            ToastFactory.error(BaseActivity.this, getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hasStoragePermission();
                    }
                } else {
                    songActions.showStatusToast(getString(R.string.info_offline), "info");
                }
                break;

            case R.id.iv_music_shuffle:
                toggleShuffle();
                break;

            case R.id.iv_music_previous:
                playPrevious();
                break;

            case R.id.iv_music_play:
                playOrPause();
                break;

            case R.id.iv_music_repeat:
                toggleRepeat();
                break;

            case R.id.iv_music_next:
                playNext();
                break;

            case R.id.iv_min_play:
                playOrPause();
                break;

            case R.id.iv_min_previous:
                playPrevious();
                break;

            case R.id.iv_min_next:
                playNext();
                break;

            case R.id.iv_max_timer:
                PlayerService.getCurrent();
                // The timer works only while the service is active; the stored flag chooses
                // between setting a new timer and cancelling the running one.
                if (PlayerService.isActive()) {
                    if (!settingsStore.isTimerOn()) {
                        showTimerDialog();
                    } else {
                        showCancelTimerDialog();
                    }
                } else {
                    ToastFactory.warning(BaseActivity.this, getString(R.string.timer_noplay),
                            Toast.LENGTH_SHORT, false).show();
                }
                break;

            // Both the queue button and the next-song row open the queue screen.
            case R.id.iv_open_playing_queue:
            case R.id.ll_play_next:
                openPlayingQueue(this);
                break;

            default:
                break;
        }
    }

    /**
     * Binds every view, wires listeners and callbacks, restores the repeat, shuffle and timer
     * looks, fills or fetches the queue, then starts ads. All of this happens before onStart
     * registers for the events whose handlers use these views.
     */
    @SuppressLint({"HardwareIds", "SetTextI18n", "UseCompatLoadingForDrawables", "ClickableViewAccessibility"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base);

        // Full-screen flags depend on the SDK level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Points the app-wide context at this screen; onSongChange does the same whenever a song
        // is drawn.
        AppState.appContext = this;
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        settingsStore = new UserPrefs(this);
        songActions = new SongActions(this);
        songDatabase = new SongDatabase(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        secureMediaCache = SecureMediaCache.getInstance();
        secureMediaCache.init(this, "ssmp3download");
        adContainer = findViewById(R.id.ll_adView);

        toolbar = findViewById(R.id.toolbar_offline_music);
        setSupportActionBar(toolbar);
        songActions.applyRtlLayout(getWindow());

        fragmentManager = getSupportFragmentManager();
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's home button, and syncState draws its icon
        // for the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        StatusBarHelper.setColorForDrawerLayout(this, drawerLayout, getResources().getColor(R.color.colorPrimary), 0);
        // Created before the sheet callback and updateSongUi can use it.
        songPagerAdapter = new SongPagerAdapter();

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        View bottomSheet = coordinatorLayout.findViewById(R.id.bottom_sheet);
        // Points the static behaviour at this screen's sheet; onStart points it again when the
        // screen returns.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        queueRecycler = findViewById(R.id.rv_queue);
        contentFrame = findViewById(R.id.content_frame);
        navigationView = findViewById(R.id.nav_view);
        songPager = findViewById(R.id.viewPager_song);
        // Keeps up to five pages on each side alive, so pages built by instantiateItem stay
        // findable by tag in onPageSelected.
        songPager.setOffscreenPageLimit(5);
        minHeader = findViewById(R.id.rl_min_header);

        loadingLayout = findViewById(R.id.rl_music_loading);
        ratingBar = findViewById(R.id.rb_music);
        seekBar = findViewById(R.id.seekbar_music);
        minSeekBar = findViewById(R.id.seekbar_min);
        minSeekBar.setPadding(0, 0, 0, 0);
        downloadLayout = findViewById(R.id.ll_music_download);
        downloadProgress = findViewById(R.id.progress_download_player);
        playPauseMax = findViewById(R.id.iv_music_play);
        nextButton = findViewById(R.id.iv_music_next);
        previousButton = findViewById(R.id.iv_music_previous);
        shuffleButton = findViewById(R.id.iv_music_shuffle);
        repeatButton = findViewById(R.id.iv_music_repeat);
        addToPlaylistButton = findViewById(R.id.iv_music_add2playlist);
        downloadView = findViewById(R.id.view_music_download);
        playlistView = findViewById(R.id.view_music_playlist);
        likeBgView = findViewById(R.id.vBgLike);
        commentsView = findViewById(R.id.view_comments);

        minSongImage = findViewById(R.id.iv_min_song);
        maxSongImage = findViewById(R.id.iv_max_song);
        minPreviousButton = findViewById(R.id.iv_min_previous);
        playPauseMin = findViewById(R.id.iv_min_play);
        minNextButton = findViewById(R.id.iv_min_next);
        maxFavButton = findViewById(R.id.iv_max_fav);
        maxOptionButton = findViewById(R.id.iv_max_option);
        likeIcon = findViewById(R.id.ivLike);
        timerButton = findViewById(R.id.iv_max_timer);
        downloadButton = findViewById(R.id.iv_music_download);
        commentsButton = findViewById(R.id.iv_commets);

        openQueueButton = findViewById(R.id.iv_open_playing_queue);
        timeText = findViewById(R.id.tv_music_time);
        totalTimeText = findViewById(R.id.tv_music_total_time);
        songCountText = findViewById(R.id.tv_music_song_count);
        playNextText = findViewById(R.id.tv_play_next);
        musicTitle = findViewById(R.id.tv_music_title);
        musicArtist = findViewById(R.id.tv_music_artist);
        musicCategory = findViewById(R.id.tv_music_cat);
        minTitle = findViewById(R.id.tv_min_title);
        minArtist = findViewById(R.id.tv_min_artist);
        maxTitle = findViewById(R.id.tv_max_title);
        timerText = findViewById(R.id.textView_timer);
        timerLayout = findViewById(R.id.timeLayot);
        minPlayer = findViewById(R.id.showminplayer);
        minControl = findViewById(R.id.rl_min_control);
        maxFavButton.setOnClickListener(this);
        maxOptionButton.setOnClickListener(this);
        playPauseMin.setOnClickListener(this);
        minNextButton.setOnClickListener(this);
        minPreviousButton.setOnClickListener(this);
        playPauseMax.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        commentsButton.setOnClickListener(this);
        addToPlaylistButton.setOnClickListener(this);
        openQueueButton.setOnClickListener(this);

        minProgress = findViewById(R.id.pb_min);
        minEqualizerView = findViewById(R.id.view_min_eql);

        playNextLayout = findViewById(R.id.ll_play_next);
        playNextLayout.setOnClickListener(this);

        if (songActions.isDarkMode()) {
            StatusBarHelper.setDarkMode(this);
        } else {
            StatusBarHelper.setLightMode(this);
        }

        // Repeat and shuffle live in AppState and outlive this screen, so their buttons are drawn
        // from it on every create.
        if (!AppState.repeatMode) {
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_24));
            repeatButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.text_title));
        } else {
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_24));
            repeatButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.main));
        }

        if (!AppState.shuffleOn) {
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.text_title));
        } else {
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.main));
        }

        // The same margin rule as updateSongUi, plus the empty case: no songs means no margin and
        // no mini player.
        if (AppState.songs.size() == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            contentFrame.setLayoutParams(layoutParams);
            minPlayer.setVisibility(View.GONE);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            layoutParams.setMargins(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.music_player)
            );
            contentFrame.setLayoutParams(layoutParams);
            minPlayer.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (songActions.getScreenHeight() * 50) / 100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Tapping the mini header opens the full player.
        minHeader.setOnClickListener(BaseActivity::expandSheet);
        if (AppState.queueReplaced) {
            updateNextSongText();
        }
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
                // Offset 0 is collapsed: the header shows and the status bar follows the theme.
                // Any offset outside the open range 0 to 1 other than 0, meaning 1 and also
                // negative offsets, takes the expanded branch with a hidden header and dark status
                // bar. In between, the header fades, e.g. offset 0.25 gives alpha 0.75.
                if (slideOffset == 0.0f) {
                    sheetExpanded = false;
                    minHeader.setVisibility(View.VISIBLE);
                    if (!songActions.isDarkMode()) {
                        StatusBarHelper.setLightMode(BaseActivity.this);
                    } else {
                        StatusBarHelper.setDarkMode(BaseActivity.this);
                    }
                } else if (!(slideOffset > 0.0f && slideOffset < 1.0f)) {
                    sheetExpanded = true;
                    minHeader.setVisibility(View.INVISIBLE);
                    StatusBarHelper.setDarkMode(BaseActivity.this);
                } else {
                    minHeader.setVisibility(View.VISIBLE);
                    if (!songActions.isDarkMode()) {
                        StatusBarHelper.setLightMode(BaseActivity.this);
                    } else {
                        StatusBarHelper.setDarkMode(BaseActivity.this);
                    }

                    minHeader.setAlpha(1.0f - slideOffset);
                }
            }

            @Override
            public void onStateChanged(View view, int newState) {
                try {
                    // Only the expanded state rebuilds the pager, using the same staleness test as
                    // updateSongUi.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        if (songPager.getAdapter() == null || AppState.queueReplaced ||
                                !AppState.queueKey.equals(songPagerAdapter.capturedTitle())) {
                            // queueReplaced is not cleared here, so the next updateSongUi resets
                            // the adapter again and clears it.
                            songPager.setAdapter(songPagerAdapter);
                        }
                    }
                } catch (Exception e) {
                    // A failed reattach falls back to telling the adapter its data changed.
                    songPagerAdapter.notifyDataSetChanged();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar2) {
            }

            // Seeks only when the finger lifts. The bar's progress is turned into milliseconds of
            // the current song by percentToMillis and sent as the "seekto" extra, and any error is
            // printed.
            public void onStopTrackingTouch(SeekBar seekBar2) {
                int progress = seekBar2.getProgress();
                try {
                    Intent intent = new Intent(BaseActivity.this, PlayerService.class);
                    intent.setAction("action.ACTION_SEEKTO");
                    intent.putExtra("seekto", songActions.percentToMillis(progress,
                            PlayerService.getCurrent().getDuration()));
                    startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        songPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Pages not built yet give null from findViewWithTag and are skipped. On the selected
            // page the play overlay is hidden if it holds the playing song and shown otherwise.
            public void onPageSelected(int position) {
                updateRating(AppState.songs.get(position));
                ImageView imageView;
                View rootView = songPager.findViewWithTag("myview" + position);
                if (rootView != null) {
                    imageView = rootView.findViewById(R.id.iv_vp_play);
                    imageView.setVisibility(AppState.counter == position ? View.GONE : View.VISIBLE);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        timeText.setText("00:00");
        totalTimeText.setText("00:00");

        // "0" means no song was linked. In that case an empty queue is filled from recent songs,
        // at most AppState.recentLimit of them, and the current one is posted sticky so
        // onSongChange draws it once onStart registers.
        if (AppState.openSongId.equals("0")) {
            if (AppState.songs.size() == 0) {
                AppState.songs.addAll(songDatabase.getRecentSongs(true, AppState.recentLimit));
                if (AppState.songs.size() > 0) {
                    EventBus.getDefault().postSticky(AppState.songs.get(AppState.counter));
                }
            }
        } else {
            // A linked song is fetched with single_song. onStart resets openSongId to "0" first,
            // so a recreated screen does not fetch it again.
            new SongListTask(new SongListListener() {
                @Override
                public void onStart() {
                    AppState.openSongId = "0";
                }

                @Override
                public void onEnd(String status, String resultCode, String message, ArrayList<Song> categoriesList) {
                    // Success needs status "1", a result code other than "-1" and a non-empty
                    // list. The queue is then replaced and marked online, counter is set to 0 and
                    // the service is told to play. Code "-1" shows the unauthorised dialog; other
                    // failures show nothing.
                    if (status.equals("1") && !resultCode.equals("-1") && categoriesList.size() > 0) {
                        AppState.onlineQueue = true;
                        AppState.songs.clear();
                        AppState.songs.addAll(categoriesList);
                        AppState.counter = 0;
                        Intent i = new Intent(BaseActivity.this, PlayerService.class);
                        i.setAction("action.ACTION_PLAY");
                        startService(i);
                    } else if (resultCode.equals("-1")) {
                        songActions.showErrorDialog(getString(R.string.error_unauth_access), message);
                    }
                }
            }, songActions.buildApiRequest("single_song", 0, "", "", "",
                    "", androidId, AppState.openSongId, "", "",
                    "", "", "", "", "", "", "", "",
                    "", AppState.user.getUid(), "", null)).execute();
        }

        // A stored timer first drops an expired one, then restarts the countdown from the stored
        // end time.
        if (settingsStore.isTimerOn()) {
            settingsStore.clearExpiredTimer();
            updateTimerText(settingsStore.getSleepTime());
        }
        restoreTimerIcon();
        // initAds builds the animations before scheduleAdRefresh arms the runnable that uses them.
        initAds();
        scheduleAdRefresh();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The headset hook key is consumed here and never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Search opens the search screen, the home arrow acts as back, and every other item goes to
     * the default handling; handled items return true.
     */
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.search_home) {
            startActivity(new Intent(BaseActivity.this, SearchActivity.class));
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Drops the countdown and progress ticks still queued for this screen.
     */
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stops the progress loop while the screen is hidden; the countdown loop keeps running.
     * overridePendingTransition(0, 0) removes the exit animation.
     */
    protected void onPause() {
        uiHandler.removeCallbacks(progressRunnable);
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Only request code 1, the phone-state request, reports a refusal with a toast; code 2 from
     * hasStoragePermission passes on silently.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, getResources().getString(
                        R.string.err_cannot_use_features),
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Redraws the player for a sticky Song event and makes this screen the app-wide context again.
     */
    @Subscribe(sticky = true,
            threadMode = ThreadMode.MAIN)
    public void onSongChange(Song song) {
        updateSongUi(song, "home");
        AppState.appContext = this;
    }

    /**
     * Registering here delivers the latest sticky Song, TimerEvent and Playlist events at once, so
     * a returning screen catches up.
     */
    public void onStart() {
        super.onStart();
        bottomSheetBehavior = BottomSheetBehavior.from(coordinatorLayout.findViewById(R.id.bottom_sheet));
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering stops events while hidden; sticky ones still wait for the next onStart.
     */
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * When a loaded banner is showing in place of the mini controls, a touch brings the controls
     * back after 200 ms. Every touch re-arms the ad timer, so the banner returns only after a
     * quiet period.
     */
    public void onUserInteraction() {
        if (bannerAd != null && bannerLoaded && minControl.getVisibility() == View.GONE) {
            new Handler().postDelayed(this::hideMinPlayer, 200);
            super.onUserInteraction();
        }
        scheduleAdRefresh();
    }

    /**
     * Uses the Playlist event only as a signal to refresh the pages and count, then removes it so
     * a later register does not replay it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,
            sticky = true)
    @SuppressLint("SetTextI18n")
    public void onViewPagerChanged(Playlist playlist) {
        songPagerAdapter.notifyDataSetChanged();
        songCountText.setText((AppState.counter + 1) + "/" + AppState.songs.size());
        EventBus.getDefault().removeStickyEvent(playlist);
    }

    /**
     * Pages read AppState.songs directly, so the count and content follow the shared queue; after
     * it changes, notifyDataSetChanged or a reattach is needed.
     */
    private class SongPagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;

        /**
         * The AppState.queueKey seen by the last built page; empty until the first page is built.
         */
        private String title = "";

        SongPagerAdapter() {
            this.inflater = BaseActivity.this.getLayoutInflater();
        }

        /**
         * Returns AppState.queueKey as captured by the last instantiateItem, so a mismatch marks
         * the pages as stale.
         */
        String capturedTitle() {
            return this.title;
        }

        /**
         * Each page object is its own root view, so removing it from the container drops the page.
         */
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        /**
         * Live size of the shared queue.
         */
        public int getCount() {
            return AppState.songs.size();
        }

        /**
         * Builds one page. Offline pages load art from the local file or album id; online pages
         * load the song's image over its blurred thumbnail. The play overlay starts the tapped song.
         */
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            View inflate = this.inflater.inflate(R.layout.layout_viewpager, viewGroup, false);
            RoundedImageView imageView = inflate.findViewById(R.id.image);
            final ImageView playButton = inflate.findViewById(R.id.iv_vp_play);
            final ProgressBar progressBar = inflate.findViewById(R.id.loading);
            // Types other than "skazki" and "song" keep 0 as the placeholder.
            int placeHolder = 0;
            // Records the queue key at build time; capturedTitle reports it for the staleness
            // test.
            title = AppState.queueKey;
            // The playing song's page starts without the play overlay.
            if (AppState.counter == position) {
                playButton.setVisibility(View.GONE);
            }
            if (AppState.songs.get(position).getType().equals("skazki")) {
                placeHolder = R.drawable.ic_placeholder_skazki;
            } else if (AppState.songs.get(position).getType().equals("song")) {
                placeHolder = R.drawable.placeholder_song;
            }

            if (!AppState.onlineQueue) {
                Uri songUri;
                if (AppState.playingOffline) {
                    songUri = Uri.fromFile(new File(AppState.songs.get(position).getFilePath()));
                } else {
                    // Without offline playback, the song id is parsed as an integer for
                    // albumArtUri.
                    songUri = songActions.albumArtUri(Integer.parseInt(AppState.songs.get(position).getId()));
                }
                Glide.with(BaseActivity.this).load(songUri).placeholder(placeHolder).into(imageView);
                progressBar.setVisibility(View.GONE);
            } else {
                // The small image, blurred with radius 30 and sampling 1, shows as a thumbnail
                // until the full image arrives.
                Glide.with(BaseActivity.this).load(AppState.songs.get(position).getImageUrl()).placeholder(placeHolder).thumbnail(
                        Glide.with(BaseActivity.this).load(AppState.songs.get(position).getImageSmall()).transform(
                                new BlurTransformation(30, 1)
                        )
                ).listener(new RequestListener<Drawable>() {
                    // Both callbacks return false so Glide still sets the result itself; they only
                    // hide the page spinner.
                    @Override
                    public boolean onLoadFailed(GlideException loadException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataOrigin, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
            }

            // Plays the page the pager shows now, which can differ from position. An online queue
            // without network gets a toast and nothing is played.
            playButton.setOnClickListener(v -> {
                AppState.counter = songPager.getCurrentItem();
                playPending = false;

                if (AppState.onlineQueue) {
                    if (!songActions.isNetworkAvailable()) {
                        Toast.makeText(BaseActivity.this, getResources().getString(
                                R.string.err_internet_not_conn),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                Intent intent = new Intent(BaseActivity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
                playButton.setVisibility(View.GONE);
            });

            // Page 0 is kept as pagerImage and clears playPending.
            if (position == 0) {
                playPending = false;
                pagerImage = imageView;
            }

            // The tag lets onPageSelected find this page by position; the view is added at index
            // 0.
            inflate.setTag("myview" + position);
            viewGroup.addView(inflate, 0);
            return inflate;
        }

        /**
         * Pages are their own objects, so identity is plain equality.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    /**
     * Makes the temp folder if needed, then names the file from a random number 0 to 999998
     * followed by five digits of the current time in ms. If that string ends in "123456",
     * substring(len - 6, len - 1) gives "12345", and random 42 then makes "4212345.mp3". The
     * download itself runs on a new thread.
     */
    public void startDownload(final View view) {
        File fileTemp = new File(getExternalFilesDir("").getAbsolutePath() + File.separator +
                getString(R.string.app_name_translit) + File.separator + "temp");
        if (!fileTemp.exists())
            fileTemp.mkdirs();
        Random generator = new Random();
        String s = String.valueOf(System.currentTimeMillis());
        s = generator.nextInt(999999) + s.substring(s.length() - 6, s.length() - 1);
        File audioFile = new File(fileTemp, s + ".mp3");

        // Checked again before starting, so a song already downloaded gets an error toast instead.
        if (!songDatabase.isDownloaded(AppState.songs.get(AppState.counter).getSid()))
        {
            SongDownloadTask songDownloadTask = new SongDownloadTask(BaseActivity.this, view, fileTemp, audioFile);
            (new Thread(songDownloadTask)).start();
        } else
        {
            ToastFactory.error(BaseActivity.this, getResources().getString(R.string.already_download), Toast.LENGTH_SHORT, false).show();
        }
    }

}
