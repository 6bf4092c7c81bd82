/*
 * Shows a list of songs in a RecyclerView and binds each row's text, cover, equalizer, download
 * and playlist controls, with native ads placed between rows. songs is the list on screen and
 * allSongs is the full list. They start as the same object, and a SongFilter swaps songs for a
 * title-filtered list. Row clicks go to the SongActionListener, to SongActions dialogs, to
 * startDownload, which runs a DownloadTask on a new thread, or to the delete and playlist-removal
 * paths, which update SongDatabase. The download classes read and write the package-visible fields
 * client, call, mediaCache, viewHelper and songs.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.prinobex.superskazki.BaseActivity;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SecureMediaCache;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import models.Song;

import listeners.SongActionListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class SongListAdapter extends RecyclerView.Adapter {
    /**
     * Formats counts, reports dark mode, shows dialogs, runs bounce animations and builds API
     * requests, for this adapter and for the download classes.
     */
    SongActions viewHelper;
    /**
     * Each DownloadTask.run replaces this with a new client, so it holds the one from the download
     * started last.
     */
    OkHttpClient client;
    /**
     * The rows on screen. publishResults replaces this on each filter pass, and DownloadTask and
     * DownloadProgressListener read it.
     */
    ArrayList<Song> songs;
    private final String sourceName;
    /**
     * Only "playlist" changes binding: it hides both cache icons and shows the
     * remove-from-playlist icon.
     */
    private String listType = "";
    private final Context context;
    /**
     * Holds download records and temp ids by sid, and the playlist entries.
     */
    private final SongDatabase cacheStore;
    /**
     * The list the filter searches and indexOfSong scans. Clicks on the filtered list are turned
     * into indexes here.
     */
    private final ArrayList<Song> allSongs;
    private final SongActionListener callback;
    SecureMediaCache mediaCache;
    /**
     * Set by the first addNativeAd and never cleared.
     */
    private Boolean hasNativeAds = false;
    private final List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * The call of the download started last, set by DownloadTask.run.
     */
    Call call;
    /**
     * Set on each bind from the row's type and dark mode. A type other than "skazki" or "song"
     * keeps the value left by the previous bind, or zero before any.
     */
    private int placeholderRes;
    /**
     * Created by the first getFilter call and reused after that.
     */
    private SongFilter filter;

    /**
     * Holder for rows whose song is null (view type -1), inflated from layout_progressbar.
     * onBindViewHolder leaves it untouched.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        private ProgressBar progressBar;
    }

    /**
     * Case-insensitive substring match on titles over allSongs. android.widget.Filter runs
     * performFiltering on a worker thread and publishResults on the main thread.
     */
    private class SongFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // Both query and titles are lowercased, so "Cat" becomes "cat" and matches the title
            // "The Cat Song".
            query = query.toString().toLowerCase();

            final FilterResults results = new FilterResults();
            // An empty query returns allSongs itself, not a copy, so songs and allSongs become one
            // object again.
            if (query.toString().length() > 0) {
                final ArrayList<Song> filterList = new ArrayList<Song>();
                for (int i = 0, l = allSongs.size(); i < l; i++) {
                    if (allSongs.get(i).getTitle().toLowerCase().contains(query))
                        filterList.add(allSongs.get(i));
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized (this) {
                    results.values = allSongs;
                    results.count = allSongs.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // From here on, positions taken earlier, such as those held by running DownloadTasks,
            // index into the new list.
            songs = (ArrayList<Song>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    /**
     * songs and allSongs receive the same list, so until a filter runs, a change to one is a
     * change to the other. The shared SecureMediaCache is initialised again with this context on
     * each construction.
     */
    public SongListAdapter(Context context, ArrayList<Song> songList, SongActionListener callback, String listType, String sourceName) {
        this.songs = songList;
        this.allSongs = songList;
        this.context = context;
        this.listType = listType;
        this.sourceName = sourceName;
        this.callback = callback;
        this.viewHelper = new SongActions(context);
        this.cacheStore = new SongDatabase(context);
        mediaCache = SecureMediaCache.getInstance();
        mediaCache.init(context, "ssmp3download");
    }

    public void startDownload(RecyclerView.ViewHolder holder, int position) {
        // This is <external files dir>/<app_name_translit>/temp, the same directory
        // showDeleteDialog searches for mp3 files.
        File tempDir = new File(this.context.getExternalFilesDir("").getAbsolutePath() + File.separator + this.context.getString(R.string.app_name_translit) + File.separator + "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        Random random = new Random();
        // Keeps the five characters before the last digit of the millisecond string. If nextInt
        // gives 42 and the string ends in 1234567, the name is "42" + "23456" = "4223456".
        String millis = String.valueOf(System.currentTimeMillis());
        // temp file name: a random number followed by digits of the current time
        String fileName = "" + (random.nextInt(999999) + millis.substring(millis.length() - 6, millis.length() - 1));
        // DownloadCallback saves to tempDir + "/" + this file's name.
        File tempFile = new File(tempDir, fileName + ".mp3");
        // Starts a download only if SongDatabase has no record for this sid. The task runs on its
        // own thread and keeps position as an index into songs as it is at this moment.
        if (!this.cacheStore.isDownloaded(this.songs.get(position).getSid())) {
            // The task reads its song from songs on this thread, so the song is fixed before the
            // new thread starts.
            DownloadTask task = new DownloadTask(this, position, holder, tempDir, tempFile);
            new Thread(task).start();
            return;
        }
        // Reached only when SongDatabase already has a record for the sid; nothing is downloaded.
        toast.ToastFactory.error(this.context, this.context.getResources().getString(R.string.already_download), Toast.LENGTH_SHORT, false).show();
    }

    @Override
    public int getItemCount() {
        // isFooterPosition compares against this same count.
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so a row's id changes when rows above it are removed or the list is
        // filtered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each non-null row uses its own position as its view type. RecyclerView pools holders by
        // type, so a holder built for position 5 only serves position 5 again. Null entries share
        // type -1.
        return this.songs.get(position) != null ? position : -1;
    }

    public void addNativeAd(NativeAd nativeAd) {
        // Does not notify the adapter, so the ad shows up only on later binds.
        nativeAds.add(nativeAd);
        hasNativeAds = true;
    }

    public boolean isFooterPosition(int position) {
        // True only one past the last song row.
        return position == songs.size();
    }

    public Filter getFilter() {
        if (filter == null)
            filter = new SongFilter();
        return filter;
    }

    /**
     * Finds each view of item_songs once. DownloadProgressListener and deleteDownloadedFiles
     * change its cache icons and downloadProgress after binding.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout adContainer;
        TextView viewsText;
        TextView durationText;
        TextView downloadsText;
        TextView nameText;
        TextView avgRateText;
        EqualizerView equalizerView;
        TextView categoryText;
        RoundedImageView coverImage;
        ImageView optionIcon;
        RatingBar ratingBar;
        ImageView downloadIcon;
        View equalizerContainer;
        LinearLayout rateLayout;
        LinearLayout infoLayout;
        LinearLayout coverLayout;
        CardView cardView;
        ImageView cacheDownloadIcon;
        ImageView cacheCompletedIcon;
        RelativeLayout optionLayout;
        ImageView playlistIcon;
        CircleProgressBar downloadProgress;
        RelativeLayout downloadBlock;
        LinearLayout textBlock;

        SongViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_songlist);
            adContainer = itemView.findViewById(R.id.rl_native_ad);
            viewsText = itemView.findViewById(R.id.tv_songlist_views);
            durationText = itemView.findViewById(R.id.tv_songlist_duration);
            downloadsText = itemView.findViewById(R.id.tv_songlist_downloads);
            nameText = itemView.findViewById(R.id.tv_songlist_name);
            avgRateText = itemView.findViewById(R.id.tv_songlist_avg_rate);
            equalizerView = itemView.findViewById(R.id.equalizer_view);
            categoryText = itemView.findViewById(R.id.tv_songlist_cat);
            coverImage = itemView.findViewById(R.id.iv_songlist);
            optionIcon = itemView.findViewById(R.id.iv_songlist_option);
            ratingBar = itemView.findViewById(R.id.rb_songlist);
            downloadIcon = itemView.findViewById(R.id.iv_downlaod_icon);
            equalizerContainer = itemView.findViewById(R.id.view_p_eql);
            rateLayout = itemView.findViewById(R.id.n_rate);
            infoLayout = itemView.findViewById(R.id.linaer_layout_song_info);
            coverLayout = itemView.findViewById(R.id.cover_song);
            cardView = itemView.findViewById(R.id.cv_item_song);
            cacheDownloadIcon = itemView.findViewById(R.id.iv_cache_download);
            cacheCompletedIcon = itemView.findViewById(R.id.iv_cache_completed);
            optionLayout = itemView.findViewById(R.id.thiva);
            playlistIcon = itemView.findViewById(R.id.iv_songlist_playlist);
            downloadProgress = itemView.findViewById(R.id.progress_download);
            downloadBlock = itemView.findViewById(R.id.rl_download_block);
            textBlock = itemView.findViewById(R.id.ll_item_text_block);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Progress rows take no data.
        if (!(holder instanceof SongViewHolder)) {
            return;
        }
        SongViewHolder songViewHolder = (SongViewHolder) holder;
        // getViews and getDownloads must hold numeric text; otherwise parseDouble throws out of
        // the bind.
        songViewHolder.viewsText.setText(viewHelper.formatCount(Double.parseDouble(songs.get(position).getViews())));
        songViewHolder.durationText.setText(songs.get(position).getDuration());
        songViewHolder.downloadsText.setText(viewHelper.formatCount(Double.parseDouble(songs.get(position).getDownloads())));
        songViewHolder.nameText.setText(songs.get(position).getTitle());
        if (this.viewHelper.isDarkMode()) {
            if (songs.get(position).getType().equals("skazki")) {
                this.placeholderRes = R.drawable.ic_placeholder_skazki_night;
            } else if (songs.get(position).getType().equals("song")) {
                this.placeholderRes = R.drawable.placeholder_song_night;
            }
        } else if (songs.get(position).getType().equals("skazki")) {
            this.placeholderRes = R.drawable.ic_placeholder_skazki;
        } else if (songs.get(position).getType().equals("song")) {
            this.placeholderRes = R.drawable.placeholder_song;
        }
        // The placeholder shows first, then the background image blurred by BlurTransformation(30,
        // 1) as a thumbnail, then the cover.
        Glide.with(this.context).load(songs.get(position).getCoverUrl()).placeholder(this.placeholderRes).thumbnail(Glide.with(this.context).load(songs.get(position).getBackgroundUrl()).transform(new jp.wasabeef.glide.transformations.BlurTransformation(30, 1))).into(songViewHolder.coverImage);
        // The condition short-circuits, so AppState.songs is read only while playing and when
        // counter is not past this holder's adapter position. With counter 3 and the row at
        // position 2, the equalizer is hidden whatever the sid.
        if (!PlayerService.isPlaying() || AppState.counter > holder.getAdapterPosition() || !AppState.songs.get(AppState.counter).getSid().equals(songs.get(position).getSid())) {
            songViewHolder.equalizerContainer.setVisibility(View.GONE);
            songViewHolder.equalizerView.setVisibility(View.GONE);
            songViewHolder.equalizerView.stopBars();
        } else {
            songViewHolder.equalizerContainer.setVisibility(View.VISIBLE);
            songViewHolder.equalizerView.setVisibility(View.VISIBLE);
            songViewHolder.equalizerView.animateBars();
        }
        songViewHolder.categoryText.setText(songs.get(position).getCategory());
        // "skazki" rows then swap this bold face for ttcommons_medium, which is loaded from assets
        // on every bind.
        songViewHolder.avgRateText.setTypeface(songViewHolder.avgRateText.getTypeface(), Typeface.BOLD);
        if (songs.get(position).getType().equals("skazki")) {
            songViewHolder.avgRateText.setText(songs.get(position).getRating());
            Typeface cmTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ttcommons_medium.ttf");
            songViewHolder.avgRateText.setTypeface(cmTypeface);

            // The count is compared as text, so only the exact string "0" hides the rating.
            if (songs.get(position).getRatingCount().equals("0")) {
                songViewHolder.rateLayout.setVisibility(View.GONE);
            } else {
                songViewHolder.rateLayout.setVisibility(View.VISIBLE);
            }
        }
        // "song" rows get narrower text margins, a square cover, smaller text, no info or rating
        // block, and a centred option icon and download block.
        if (songs.get(position).getType().equals("song")) {
            RelativeLayout.LayoutParams iconLayout = (RelativeLayout.LayoutParams) songViewHolder.optionIcon.getLayoutParams();
            RelativeLayout.LayoutParams downloadLayout = (RelativeLayout.LayoutParams) songViewHolder.downloadBlock.getLayoutParams();
            LinearLayout.LayoutParams textLayout = (LinearLayout.LayoutParams) songViewHolder.textBlock.getLayoutParams();
            textLayout.setMargins(context.getResources().getDimensionPixelSize(R.dimen.text_block_l), 0, context.getResources().getDimensionPixelSize(R.dimen.text_block_r), 0);
            songViewHolder.textBlock.setLayoutParams(textLayout);

            LinearLayout.LayoutParams catLayout = (LinearLayout.LayoutParams) songViewHolder.categoryText.getLayoutParams();
            catLayout.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.iv_down), 0, 0);
            songViewHolder.categoryText.setLayoutParams(catLayout);

            // Both sides use cover_mucic, so the cover is square.
            LinearLayout.LayoutParams coverLayout = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.cover_mucic), context.getResources().getDimensionPixelSize(R.dimen.cover_mucic));
            songViewHolder.coverLayout.setLayoutParams(coverLayout);
            // Padding is in raw pixels, not dp.
            songViewHolder.equalizerView.setPadding(50, 50, 50, 50);

            songViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            songViewHolder.categoryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            Typeface rtTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ttcommons_regular.ttf");
            songViewHolder.nameText.setTypeface(rtTypeface, Typeface.BOLD);
            songViewHolder.categoryText.setTypeface(rtTypeface);

            songViewHolder.infoLayout.setVisibility(View.GONE);
            songViewHolder.rateLayout.setVisibility(View.GONE);

            // Passing 0 as the anchor clears ALIGN_BOTTOM, so only the centring rule applies.
            iconLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            iconLayout.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            iconLayout.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.iv_option), 0);
            songViewHolder.optionIcon.setLayoutParams(iconLayout);

            downloadLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            downloadLayout.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            downloadLayout.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.iv_option), 0);
            songViewHolder.downloadBlock.setLayoutParams(downloadLayout);
        }
        // The handlers read the holder's adapter position at click time.
        songViewHolder.rootLayout.setOnClickListener(v -> onSongClick(holder, v));
        songViewHolder.optionIcon.setOnClickListener(v -> onSongOptionClick(holder.getAdapterPosition(), v));
        songViewHolder.cacheDownloadIcon.setOnClickListener(v -> onDownloadClick(holder, v));
        songViewHolder.cacheCompletedIcon.setOnClickListener(v -> onDeleteClick(holder, v));
        songViewHolder.playlistIcon.setOnClickListener(v -> onRemoveFromPlaylist(holder.getAdapterPosition(), v));

        // These icons come from the download record. While a download runs,
        // DownloadProgressListener changes them again.
        if (!this.cacheStore.isDownloaded(songs.get(position).getSid())) {
            songViewHolder.cacheDownloadIcon.setVisibility(View.VISIBLE);
            songViewHolder.cacheCompletedIcon.setVisibility(View.GONE);
        } else {
            songViewHolder.cacheDownloadIcon.setVisibility(View.GONE);
            songViewHolder.cacheCompletedIcon.setVisibility(View.VISIBLE);
        }
        // When AppState.downloadsOn is false, all download controls are hidden. onDownloadClick
        // checks the same flag.
        if (!AppState.downloadsOn) {
            songViewHolder.cacheDownloadIcon.setVisibility(View.GONE);
            songViewHolder.downloadsText.setVisibility(View.GONE);
            songViewHolder.downloadIcon.setVisibility(View.GONE);
            songViewHolder.cacheCompletedIcon.setVisibility(View.GONE);
        }
        // Playlist lists replace both cache icons with the remove icon, even when downloads are
        // on.
        if (listType.equals("playlist")) {
            songViewHolder.cacheDownloadIcon.setVisibility(View.GONE);
            songViewHolder.cacheCompletedIcon.setVisibility(View.GONE);
            songViewHolder.playlistIcon.setVisibility(View.VISIBLE);
        }
        // The ad goes after every nativeAdPosition-th row but never after the last row. With
        // nativeAdPosition 3 that is positions 2, 5, 8 and so on. nativeAdPosition must not be zero, or the
        // modulo throws.
        if (AppState.nativeAdOn &&
                hasNativeAds &&
                position != songs.size() - 1 &&
                ((position + 1) % (AppState.nativeAdPosition)) == 0) {
            // An ad row's container is emptied and then filled from the ad list whenever the list
            // is not empty.
            songViewHolder.adContainer.removeAllViews();
            if (songViewHolder.adContainer.getChildCount() == 0 && this.nativeAds.size() >= 1) {
                // Chosen at random from the ads added so far; with three ads, nextInt(3) gives 0
                // to 2. One ad object can be bound in several rows.
                int number = new Random().nextInt(this.nativeAds.size());
                // Inflated with no parent, and the context is cast, so this adapter must have been
                // built with an Activity.
                NativeAdView nativeAdView = (NativeAdView) ((Activity) this.context).getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                try {
                    // If binding throws, the exception is printed and the container stays empty.
                    bindNativeAd(nativeAds.get(number), nativeAdView, holder);
                } catch (NativeAdException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // -1 is only reported for null songs.
        if (viewType == -1) {
            return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_progressbar, viewGroup, false));
        }
        return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_songs, viewGroup, false));
    }

    /**
     * The SDK binder links the ya_* views in layout_native_ad to the ad's assets. The view is then
     * added to the row's container, which is made visible. viewHolder must be a SongViewHolder.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView nativeAdView, RecyclerView.ViewHolder viewHolder) throws NativeAdException {
        NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(nativeAdView)
                .setSponsoredView(nativeAdView.findViewById(R.id.ya_sponsored))
                .setFeedbackView(nativeAdView.findViewById(R.id.ya_feedback))
                .setIconView(nativeAdView.findViewById(R.id.ya_icon))
                .setTitleView(nativeAdView.findViewById(R.id.ya_title))
                .setFaviconView(nativeAdView.findViewById(R.id.ya_favicon))
                .setDomainView(nativeAdView.findViewById(R.id.ya_domain))
                .setBodyView(nativeAdView.findViewById(R.id.ya_body))
                .setMediaView(nativeAdView.findViewById(R.id.ya_media))
                .setPriceView(nativeAdView.findViewById(R.id.ya_price))
                .setCallToActionView(nativeAdView.findViewById(R.id.ya_call_to_action))
                .setWarningView(nativeAdView.findViewById(R.id.ya_warning))
                .build();
        nativeAd.bindNativeAd(nativeAdViewBinder);
        ((SongViewHolder) viewHolder).adContainer.addView(nativeAdView);
        ((SongViewHolder) viewHolder).adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first index in allSongs with this sid, or 0 when none matches, so an unknown sid
     * maps to the first song.
     */
    private int indexOfSong(String sid) {
        int index = 0;
        for (int i = 0; i < this.allSongs.size(); i++) {
            if (sid.equals(this.allSongs.get(i).getSid())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void onSongClick(RecyclerView.ViewHolder viewHolder, View view) {
        try {
            // The listener gets an index into allSongs, not the on-screen position. If a filter
            // shows allSongs[4] at position 0, onItemClick receives 4. Any exception, such as a
            // holder with no position, is printed and ignored.
            this.callback.onItemClick(this.indexOfSong(this.songs.get(viewHolder.getAdapterPosition()).getSid()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSongOptionClick(int position, View view) {
        try {
            // The dialog receives the song from the on-screen list, along with sourceName.
            this.viewHelper.showTrackDialog(this.songs.get(position), this.sourceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads only when AppState.downloadsOn is set and the login check passes.
     * AppState.appContext must be a BaseActivity.
     */
    private void onDownloadClick(RecyclerView.ViewHolder viewHolder, View view) {
        if (AppState.downloadsOn && ((BaseActivity) AppState.appContext).checkLogin()) {
            try {
                // The position is read at click time; startDownload then checks the download
                // record before starting anything.
                this.startDownload(viewHolder, viewHolder.getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onDeleteClick(RecyclerView.ViewHolder viewHolder, View view) {
        try {
            // Nothing is deleted until the user confirms in the dialog.
            this.showDeleteDialog(viewHolder, viewHolder.getAdapterPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guard checks this adapter's list. The database record is removed
     * first, then the row. onEmpty fires after the last row is gone.
     */
    private void onRemoveFromPlaylist(int position, View view) {
        try {
            if (songs.size() > 0) {
                // The record goes before the row is removed, so a failure here leaves the list
                // unchanged.
                cacheStore.removePlaylistSongsBySid(songs.get(position).getSid(), true);
                // songs.remove returns the removed Song, and that object is then removed from
                // allSongs. This keeps the full list in step when a filter has made the two lists
                // separate.
                allSongs.remove(songs.remove(position));
                // Rows after this one shift up by one. Their click handlers read adapter positions
                // when clicked, so they follow the shift.
                notifyItemRemoved(position);
                toast.ToastFactory.success(context, context.getString(R.string.remove_from_playlist), Toast.LENGTH_SHORT, false).show();
                if (songs.size() == 0) {
                    callback.onListEmpty();
                }
            } else {
                toast.ToastFactory.warning(context, context.getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT, false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view argument is not used; it only fits the click-listener lambda.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Works only if the mp3 exists: it deletes the record, then the mp3 and cover, and flips the
     * row back to the download icon. If the mp3 is missing, only the dialog closes and the record
     * stays. position is the one taken when the dialog opened.
     */
    private void deleteDownloadedFiles(File mp3File, int position, File coverFile, RecyclerView.ViewHolder viewHolder, Dialog dialog, View view) {
        if (mp3File.exists()) {
            this.cacheStore.deleteDownload(this.songs.get(position).getSid());
            mp3File.delete();
            coverFile.delete();
            ((SongViewHolder) viewHolder).cacheCompletedIcon.setVisibility(View.GONE);
            ((SongViewHolder) viewHolder).cacheDownloadIcon.setVisibility(View.VISIBLE);
            this.viewHelper.animateBounce(((SongViewHolder) viewHolder).cacheDownloadIcon);
            toast.ToastFactory.info(this.context, this.context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    private void showDeleteDialog(RecyclerView.ViewHolder viewHolder, int position) {
        // The mp3 sits in temp and the cover in tempim, both named by the sid's temp id. A temp id
        // of "4223456" gives temp/4223456.mp3 and tempim/4223456.jpg.
        File tempDir = new File(this.context.getExternalFilesDir("").getAbsolutePath() + File.separator + this.context.getString(R.string.app_name_translit) + File.separator + "temp");
        File coverDir = new File(this.context.getExternalFilesDir("").getAbsolutePath() + File.separator + this.context.getString(R.string.app_name_translit) + File.separator + "tempim");
        String tempId = this.cacheStore.getTempId(this.songs.get(position).getSid());
        File mp3File = new File(tempDir, tempId + ".mp3");
        File coverFile = new File(coverDir, tempId + ".jpg");
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_del_down);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button noButton = dialog.findViewById(R.id.btnNoRemove);
        Button yesButton = dialog.findViewById(R.id.btnYesRemove);
        LinearLayout checkboxRow = dialog.findViewById(R.id.dd_dialog_checkbox);
        // The checkbox row in dialog_del_down is not used here.
        checkboxRow.setVisibility(View.GONE);
        TextView messageText = dialog.findViewById(R.id.dd_dialog_message);
        // "song" rows use sure_delete_mes_song and all other types use sure_delete_mes, each with
        // the title filled in.
        messageText.setText(this.songs.get(position).getType().equals("song") ? String.format(this.context.getString(R.string.sure_delete_mes_song), this.songs.get(position).getTitle()) : String.format(this.context.getString(R.string.sure_delete_mes), this.songs.get(position).getTitle()));
        noButton.setOnClickListener(view -> dismissDialog(dialog, view));
        // The confirm handler uses the position captured when the dialog opened, not one read at
        // confirm time.
        yesButton.setOnClickListener(view -> SongListAdapter.this.deleteDownloadedFiles(mp3File, position, coverFile, viewHolder, dialog, view));
        dialog.show();
    }

}
