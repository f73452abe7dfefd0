/*
 * Sets up a photo-slideshow editing screen. onCreate builds the filter and transition menus and
 * wires a GL texture renderer into a vidzyPhotoMoviePlayer. It turns the images chosen in
 * vidzyMyApplication into a looping preview, takes a soundtrack from a song folder under
 * Downloads, and arms a button that records the movie to an MP4 through GLMovieRecorder. The
 * DemoPresenter in presenter owns the player, renderer, movie, music Uri and the export dialog
 * views, and it receives the transition, filter, player and recorder callbacks. The static
 * DemoPresenter.playing flag is shared by the tap-to-pause handler, onPause and onResume. Music
 * pickers return through request code 234, and the picked song is read back from
 * application.selectedSong.
 */
package com.milanix.video.vidzyvideo.vidzysample;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.milanix.video.vidzyvideo.vidzyPhotoMovieFactory;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyImageData;
import com.milanix.video.vidzyMyApplication;
import com.milanix.video.vidzySong.DefaultMusicActivity;
import com.milanix.video.vidzySong.MusicData;
import com.milanix.video.vidzySong.NewOnlnieMusicActivity;
import com.milanix.video.vidzySong.StorageMusicActivity;
import com.milanix.video.vidzySplashActivity;
import com.milanix.video.vidzyvideo.vidzyPhotoMovie;
import com.milanix.video.vidzyvideo.vidzyPhotoMovieFactory.PhotoMovieType;
import com.milanix.video.vidzyvideo.vidzyPhotoMoviePlayer;
import com.milanix.video.vidzyvideo.vidzymodel.PhotoData;
import com.milanix.video.vidzyvideo.vidzymodel.PhotoSource;
import com.milanix.video.vidzyvideo.vidzymodel.SimplePhotoData;
import com.milanix.video.vidzyvideo.vidzyrecord.GLMovieRecorder;
import com.milanix.video.vidzyvideo.vidzyrender.GLSurfaceMovieRenderer;
import com.milanix.video.vidzyvideo.vidzyrender.GLTextureMovieRender;
import com.milanix.video.vidzyvideo.vidzyrender.GLTextureView;
import com.milanix.video.vidzyvideo.vidzyrender.MovieRenderer;
import com.milanix.video.vidzyvideo.vidzysample.widget.FilterItem;
import com.milanix.video.vidzyvideo.vidzysample.widget.FilterType;
import com.milanix.video.vidzyvideo.vidzysample.widget.MovieBottomView;
import com.milanix.video.vidzyvideo.vidzysample.widget.MovieFilterView;
import com.milanix.video.vidzyvideo.vidzysample.widget.MovieTransferView;
import com.milanix.video.vidzyvideo.vidzysample.widget.TransferItem;
import com.milanix.video.vidzyvideo.vidzyutil.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements IDemoView so the presenter can call back through its demoView field. Implements
 * MovieBottomCallback so the bottom bar's three buttons switch between the transition, filter and
 * music menus.
 */
public class DemoActivity extends AppCompatActivity implements IDemoView, MovieBottomView.MovieBottomCallback {

    /**
     * Set in onCreate from vidzyMyApplication.instance. onCreate reads the selected images from
     * it, and onActivityResult reads the picked song from it.
     */
    public vidzyMyApplication application;
    /**
     * Created only in FbBannerListener.onError, so it stays null while the other banner loads or
     * when none was requested.
     */
    public AdView googleAdView;
    public FrameLayout topAdLayout;
    public RelativeLayout googleBannerLayout;
    public LinearLayout fbBannerLayout;
    public FrameLayout bigAdLayout;
    public com.facebook.ads.AdView fbAdView;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return with code 234 is handled, and all three music pickers use that
        // code. The song path comes from application.selectedSong, not from the returned Intent,
        // so the picker must set it before finishing. Storing musicUri also makes the next export
        // mix this song.
        if (resultCode == RESULT_OK && requestCode == 234) {
            Uri selectedMediaUri = Uri.parse(application.selectedSong.filePath);
            presenter.musicUri = selectedMediaUri;
            presenter.player.setMusic(this, selectedMediaUri);
        }
    }
    /**
     * Set to the newest instance in onCreate.
     */
    public static DemoActivity activeInstance;
    /**
     * Created along with the activity. onCreate fills in its demoView, renderer, player and movie
     * before anything plays.
     */
    public DemoPresenter presenter = new DemoPresenter();
    public View firstTab, secondTab, thirdTab;
    public TextView nextText;
    public View addButton, addFloatButton;
    /**
     * Each stub is inflated at most once. transferStub is inflated in onCreate and filterStub on
     * the first filter click. musicStub is inflated when no view with id movie_menu_music is found
     * yet.
     */
    public ViewStub transferStub, filterStub, musicStub;
    public GLTextureView glTextureView;
    public ImageView playPauseButton, backButton;
    public MovieBottomView bottomView;
    public MovieFilterView filterView;
    public MovieTransferView transferView;
    public RelativeLayout backDialog;
    public LinearLayout goBackText;
    public LinearLayout stayHereText;
    public ArrayList<String> photoPaths;
    public List<FilterItem> filterItems;
    public List<TransferItem> transferItems;
    /**
     * These are parallel arrays: raw resource songRawIds[j] is copied under the name songNames[j]
     * plus .mp3. Both arrays must keep the same length and order.
     */
    public int[] songRawIds = {R.raw.song1};
    public String[] songNames = {"song1"};

    static {
        // Runs once when the class loads, before any instance exists. It lets AppCompat use vector
        // drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Back never leaves directly. It shows the confirmation overlay, whose go-back button finishes
     * the activity and whose stay-here button hides the overlay again.
     */
    @Override
    public void onBackPressed() {
        backDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resources go into the AppResources singleton before any view or renderer is built, so
        // setup code that reads them finds them set.
        AppResources.Holder.INSTANCE.resources = getResources();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_demo);
        activeInstance = this;
        glTextureView = findViewById(R.id.gl_texture);
        bottomView = findViewById(R.id.movie_bottom_layout);
        addButton = findViewById(R.id.movie_add);
        addFloatButton = findViewById(R.id.movie_add_float);
        nextText = findViewById(R.id.movie_next);
        topAdLayout = findViewById(R.id.top_ad);
        transferStub = findViewById(R.id.movie_menu_transfer_stub);
        musicStub = findViewById(R.id.movie_menu_music_stub);
        filterStub = findViewById(R.id.movie_menu_filter_stub);
        backButton = findViewById(R.id.video_back);
        playPauseButton = findViewById(R.id.img_play_pause);
        firstTab = findViewById(R.id.view1);
        secondTab = findViewById(R.id.view2);
        thirdTab = findViewById(R.id.view3);

        backDialog = findViewById(R.id.back_dialog);
        goBackText = findViewById(R.id.go_back_text);
        stayHereText = findViewById(R.id.stay_here_text);

        goBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stayHereText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.setVisibility(View.GONE);

            }
        });

        googleBannerLayout = findViewById(R.id.google_banner);
       fbBannerLayout = findViewById(R.id.fb_banner);
        bigAdLayout = findViewById(R.id.tempBig);

        boolean online = vidzyGlob.isNetworkAvailable(this);
        // The Facebook banner is tried only when online and a placement id is set. bigAdLayout
        // stays visible as a placeholder until FbBannerListener hides it on load or falls back to
        // AdMob on error.
        if (null != vidzyGlob.fbNativePlacementId && online) {
            bigAdLayout.setVisibility(View.VISIBLE);
            fbAdView = new com.facebook.ads.AdView(this,vidzyGlob.fbBannerPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);


            fbBannerLayout.addView(fbAdView);

            // Request an ad

            fbAdView.loadAd();

            // The listener is attached right after loadAd is called. Its callbacks drive the
            // placeholder and fallback logic in FbBannerListener.
            fbAdView.setAdListener(new FbBannerListener(this));

        }


        glTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview toggles playback. While playing, it clears the shared flag,
                // shows the play icon and pauses the player. Otherwise it hides the icon and asks
                // the presenter to resume; that branch does not set DemoPresenter.playing itself.
                if (DemoPresenter.playing) {
                    DemoPresenter.playing = false;
                    playPauseButton.setVisibility(View.VISIBLE);
                    presenter.player.pause();
                } else {
                    playPauseButton.setVisibility(View.GONE);
                    presenter.resumePreview();
                }
            }
        });

        // Set before the player and menus are built so presenter callbacks can reach this view.
        // onDestroy sets it back to null.
        presenter.demoView = this;

        // Filter menu entries in display order. Each pairs a thumbnail and label with a
        // FilterType. The presenter is the filter callback, so it receives the chosen item.
        List<FilterItem> filterItemList = new LinkedList<FilterItem>();

        filterItemList.add(new FilterItem(R.drawable.filter_default, "None", FilterType.NONE));
        filterItemList.add(new FilterItem(R.drawable.gray, "BlackWhite", FilterType.GRAY));
        filterItemList.add(new FilterItem(R.drawable.kuwahara, "Watercolour", FilterType.KUWAHARA));
        filterItemList.add(new FilterItem(R.drawable.snow, "Snow", FilterType.SNOW));
        filterItemList.add(new FilterItem(R.drawable.l1, "Lut_1", FilterType.LUT1));
        filterItemList.add(new FilterItem(R.drawable.cameo, "Cameo", FilterType.CAMEO));
        filterItemList.add(new FilterItem(R.drawable.l2, "Lut_2", FilterType.LUT2));
        filterItemList.add(new FilterItem(R.drawable.l3, "Lut_3", FilterType.LUT3));
        filterItemList.add(new FilterItem(R.drawable.l4, "Lut_4", FilterType.LUT4));
        filterItemList.add(new FilterItem(R.drawable.l5, "Lut_5", FilterType.LUT5));
        filterItems = filterItemList;


        // Transition menu entries in display order. Each maps a thumbnail and label to a
        // PhotoMovieType, and the presenter receives the choice as transfer callback.
        List<TransferItem> transferList = new LinkedList<TransferItem>();

        transferList.add(new TransferItem(R.drawable.transitions5, "LeftRight", PhotoMovieType.HORIZONTAL_TRANS));
        transferList.add(new TransferItem(R.drawable.transitions4, "UpDown", PhotoMovieType.VERTICAL_TRANS));

        transferList.add(new TransferItem(R.drawable.transitions1, "Window", PhotoMovieType.WINDOW));
        transferList.add(new TransferItem(R.drawable.transitions7, "Gradient", PhotoMovieType.GRADIENT));

        transferList.add(new TransferItem(R.drawable.transitions17, "Tranlation", PhotoMovieType.SCALE_TRANS));

        transferList.add(new TransferItem(R.drawable.transitions11, "Thaw", PhotoMovieType.THAW));

        transferList.add(new TransferItem(R.drawable.transitions10, "Scale", PhotoMovieType.SCALE));
        transferItems = transferList;

        // The preview renderer draws into glTextureView. The export path later builds its own
        // renderer from this one.
        presenter.renderer = new GLTextureMovieRender(glTextureView);
        vidzyPhotoMoviePlayer moviePlayer = new vidzyPhotoMoviePlayer(getApplicationContext());
        presenter.player = moviePlayer;
        // attach the renderer to the player and to the movie it already holds, if any
        MovieRenderer movieRenderer = presenter.renderer;
        moviePlayer.movieRenderer = movieRenderer;
        if (movieRenderer != null) {
            vidzyPhotoMovie currentMovie = moviePlayer.photoMovie;
            if (currentMovie != null) {
                currentMovie.movieRenderer = movieRenderer;
                movieRenderer.setPhotoMovie(currentMovie);
            }
        }
        // The presenter receives player callbacks and the movie loops. This first listener is
        // replaced further down before prepare is called.
        presenter.player.callback = presenter;
        presenter.player.looping = true;
        presenter.player.listener = new DemoPresenter.StartOnPreparedListener(presenter);


        bottomView.setCallback(this);

        // Paths are copied in selection order, so the movie shows photos in that order. An empty
        // selection gives an empty PhotoSource.
        photoPaths = new ArrayList<>();
        application = vidzyMyApplication.instance;
        ArrayList<vidzyImageData> selectedImages = application.selectedImages;
        for (int i = 0; i < selectedImages.size(); i++) {
            vidzyImageData imageData = selectedImages.get(i);
            String imagePath = imageData.imagePath;
            photoPaths.add(imagePath);
        }

        ArrayList<PhotoData> photoDataList = new ArrayList<PhotoData>(photoPaths.size());
        for (String photoPath : photoPaths) {
            // Each path becomes one PhotoData, and the list is presized to the path count.
            photoDataList.add(new SimplePhotoData(this, photoPath, 2));
        }
        PhotoSource photoSource = new PhotoSource(photoDataList);
        vidzyPhotoMoviePlayer currentPlayer = presenter.player;
        if (currentPlayer == null) {
            presenter.movie = vidzyPhotoMovieFactory.generatePhotoMovie(photoSource, presenter.movieType);
            presenter.player.setDataSource(presenter.movie);
            presenter.player.prepare();
        } else {
            // A player already in state 2 or later is paused and rewound before the new movie is
            // set, so the replacement starts from its beginning.
            if (currentPlayer.state >= 2) {
                currentPlayer.pause();
                currentPlayer.seekTo(0);
            }
            // The preview here is built with HORIZONTAL_TRANS, the first transition entry. Export
            // rebuilds the movie with presenter.movieType instead.
            presenter.movie = vidzyPhotoMovieFactory.generatePhotoMovie(photoSource, PhotoMovieType.HORIZONTAL_TRANS);
            presenter.player.setDataSource(presenter.movie);
            // A soundtrack already held by the presenter is reattached to the new data source. The
            // song folder scan below may set a different one afterwards.
            if (presenter.musicUri != null) {
                presenter.player.setMusic(this, presenter.musicUri);
            }
            // Replaces the StartOnPreparedListener set earlier, so StartOpenedMovieListener is the
            // one active after prepare().
            presenter.player.listener = new DemoPresenter.StartOpenedMovieListener(presenter);
            presenter.player.prepare();
        }


        addButton.setVisibility(View.GONE);

        // copy the bundled songs into the download folder once
        try {
            // The folder is Downloads/Music Video Maker/song on external storage. The scan below
            // rebuilds the same path, so the two strings must stay identical.
            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Music Video Maker/" + "song");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // A bundled song is copied only if its target file is missing, so reopening the screen
            // does not rewrite existing copies.
            for (int j = 0; j < songRawIds.length; j++) {
                if (folder.mkdirs() || folder.isDirectory()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(folder);
                    builder.append(File.separator);
                    builder.append(songNames[j] + ".mp3");
                    File file = new File(builder.toString());
                    if (!file.exists()) {
                        InputStream in = getResources().openRawResource(songRawIds[j]);
                        FileOutputStream out = new FileOutputStream(builder.toString());
                        // Copies in 1024-byte chunks until read returns no more bytes. Each write
                        // uses only the count just read, so the last short chunk is not padded.
                        byte[] buff = new byte[1024];
                        int read = 0;

                        try {
                            while ((read = in.read(buff)) > 0) {
                                out.write(buff, 0, read);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A partial copy is no song: without it, the next opening copies again.
                            file.delete();
                        } finally {
                            // Both streams are closed whether or not the copy succeeded. A close
                            // failure is an IOException caught by the outer handler.
                            in.close();
                            out.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException ends the remaining copies but not onCreate. The scan below still runs
            // on whatever files exist.
            e.printStackTrace();

        }

        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Music Video Maker/" + "song");
        // listFiles returns null when the folder is missing or unreadable, and then the whole scan
        // is skipped.
        File[] files = directory.listFiles();
        if (files != null) {
            // Every file is probed for a duration, but only names ending in .mp3 become the
            // soundtrack. With several such files the last one listed wins, and listFiles
            // guarantees no order.
            for (File songFile : files) {
                MusicData musicData = new MusicData();
                musicData.filePath = songFile.getAbsolutePath();
                musicData.localPath = songFile.getName();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(this, Uri.parse(songFile.getAbsolutePath()));
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    musicData.duration = Long.valueOf(duration);
                } catch (RuntimeException e) {
                    // A file the media framework can't read, or that has no duration, is no song.
                    continue;
                } finally {
                    try {
                        // Runs even when the catch above continues the loop, so every retriever is
                        // released.
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (songFile.getName().endsWith(".mp3")) {
                    Uri selectedUri = Uri.parse(musicData.filePath);
                    presenter.musicUri = selectedUri;
                    presenter.player.setMusic(this, selectedUri);

                }
            }
        }


        nextText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Export pauses playback. The non-cancelable save dialog is handed to the
                // DemoPresenter.ExportRecordListener progress callback below.
                presenter.player.pause();
                vidzyGlob.isExiting = true;
                final AlertDialog.Builder builder = new AlertDialog.Builder(DemoActivity.this);
                View dialogView = LayoutInflater.from(DemoActivity.this).inflate(R.layout.save_dilog, null);
                builder.setView(dialogView);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();


                // wasPlaying is set true whatever the playback state was before the export
                // started.
                presenter.wasPlaying = true;
                dialog.show();
                // The dialog views are handed to the presenter so its native-ad and export
                // listeners can update them.
                presenter.logoHolder = dialogView.findViewById(R.id.image_logo);
                presenter.loadingView = dialogView.findViewById(R.id.tempBig);
                presenter.adSpacer = dialogView.findViewById(R.id.space);
                presenter.fbAdLayout = dialogView.findViewById(R.id.fb_ad_layout);
                presenter.adMobContainer = dialogView.findViewById(R.id.google_layout);

                // screenHeight is a static field of vidzySplashActivity, so it must be set there
                // first. If it is still 0, the spacer collapses to zero height.
                ViewGroup.LayoutParams params = presenter.adSpacer.getLayoutParams();

                // The ad spacer takes a fifth of the screen height, e.g. 1920 px gives 384 px.
                params.height = vidzySplashActivity.screenHeight / 5;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                presenter.adSpacer.setLayoutParams(params);

                // Offline, the loading view is hidden and the logo is shown. Online with no native
                // placement id, neither view is changed.
                if (vidzyGlob.isNetworkAvailable(DemoActivity.this)) {
                    if (vidzyGlob.fbNativePlacementId != null) {

                        presenter.loadingView.setVisibility(View.VISIBLE);
                        // The native ad is loaded into the presenter. FbNativeAdListener fills the
                        // dialog's ad views once the ad arrives.
                        presenter.fbNativeAd = new NativeAd(DemoActivity.this, vidzyGlob.fbNativePlacementId);
                        presenter.fbNativeAd.loadAd();

                        presenter.fbNativeAd.setAdListener(new DemoPresenter.FbNativeAdListener(presenter));

                    }
                } else {
                    presenter.loadingView.setVisibility(View.GONE);
                    presenter.logoHolder.setVisibility(View.VISIBLE);
                }
                ProgressBar progressBar = dialogView.findViewById(R.id.pb);
                TextView progressText = dialogView.findViewById(R.id.progrscount);
                TextView titleText = dialogView.findViewById(R.id.progrscount1);
                final GLMovieRecorder recorder = new GLMovieRecorder(DemoActivity.this);
                // Tries to create the app folder. If it still does not exist afterwards, the
                // global appDir is replaced by the cache dir, for this export and later ones.
                if (!vidzyGlob.appDir.exists()) {
                    vidzyGlob.appDir.mkdirs();
                }
                if (!vidzyGlob.appDir.exists()) {
                    vidzyGlob.appDir = getCacheDir();
                }
                File dir = vidzyGlob.appDir;

                // The yyyy_MM_dd_HH_mm_ss pattern puts the local time, down to the second, into
                // the file name.
                String fileName = String.format("photo_movie_%s.mp4", new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis()));

                final File savePath = new File(dir, fileName);
                int h = glTextureView.getHeight();
                int w = glTextureView.getWidth();
                // The bitrate doubles above 1,500,000 pixels. For example, 1080x1920 = 2,073,600
                // pixels gives 8,000,000, while 720x1280 = 921,600 gives 4,000,000.
                int bitrate = w * h > 1500000 ? 8000000 : 4000000;
                // The output size is the preview view's current size in pixels, so the view must
                // already be laid out with a non-zero size.
                recorder.configOutput(glTextureView.getWidth(), glTextureView.getHeight(), bitrate, 30, 1, savePath.getAbsolutePath());
                // Export uses a fresh movie from the same photo source with presenter.movieType,
                // so recording does not reuse the live preview player's movie.
                vidzyPhotoMovie movie = vidzyPhotoMovieFactory.generatePhotoMovie(presenter.movie.photoSource, presenter.movieType);
                // The recording renderer is built from the preview renderer, and the fresh movie
                // is attached to it before the recorder gets it as data source.
                GLSurfaceMovieRenderer newMovieRenderer = new GLSurfaceMovieRenderer(presenter.renderer);
                newMovieRenderer.setPhotoMovie(movie);
                String musicPath = null;
                // The music path is the Uri's string form. It stays null when no soundtrack was
                // found or picked, and then no music is configured.
                if (presenter.musicUri != null) {
                    musicPath = String.valueOf(presenter.musicUri);
                }
                if (!TextUtils.isEmpty(musicPath)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        recorder.configMusic(musicPath);
                    } else {
                        //mix audio 仅支持api >= 18
                        Toast.makeText(DemoActivity.this.getApplicationContext(), "Mix audio needs api18!", Toast.LENGTH_LONG).show();
                    }
                }
                recorder.setDataSource(newMovieRenderer);

                // The listener gets the save path, the dialog and the progress views, so progress
                // display and dismissal happen in presenter code.
                DemoPresenter.ExportRecordListener recordListener = new DemoPresenter.ExportRecordListener(presenter, savePath, dialog, progressBar, progressText, titleText);
                recorder.start(recordListener);
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow behaves exactly like the hardware back key and shows
                // the confirmation overlay.
                onBackPressed();
            }

        });

        // transferView is null in a fresh activity. The transition menu is inflated, hidden,
        // filled and bound to the presenter, then shown as the default menu with the first tab
        // indicator.
        if (transferView == null) {
            transferView = (MovieTransferView) transferStub.inflate();
            transferView.setVisibility(View.GONE);
            transferView.setItemList(transferItems);
            transferView.setTransferCallback(presenter);
        }
        transferView.show();

        firstTab.setVisibility(View.VISIBLE);
        secondTab.setVisibility(View.GONE);
        thirdTab.setVisibility(View.GONE);
    }

    @Override
    public void onTransferClick() {
        // Each menu click hides every menu first, so only one menu and its tab indicator are
        // visible at a time.
        hideMenus();
        transferView.show();
        firstTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilterClick() {
        hideMenus();
        // inflated on first use, like the transition menu
        if (filterView == null) {
            filterView = (MovieFilterView) filterStub.inflate();
            filterView.setItemList(filterItems);
            filterView.setFilterCallback(presenter);
        }
        // The inflated filter menu is kept in filterView, so later clicks only show it again.
        filterView.show();
        secondTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMusicClick() {
        hideMenus();
        // No field keeps the music menu. Its presence is checked by id, so the stub is inflated
        // and its three buttons are bound only on the first click.
        View musicView = findViewById(R.id.movie_menu_music);
        if (musicView == null) {
            musicView = musicStub.inflate();
            musicView.findViewById(R.id.music_default).setOnClickListener(new OpenDefaultMusicListener(this));
            musicView.findViewById(R.id.music_online).setOnClickListener(new OpenOnlineMusicListener(this));
            musicView.findViewById(R.id.music_storage).setOnClickListener(new OpenStorageMusicListener(this));
        }
        musicView.setVisibility(View.VISIBLE);
        thirdTab.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the three menus and the three tab indicators.
     */
    public void hideMenus() {
        // No null check is needed because onCreate always inflates transferView. The filter and
        // music menus may not exist yet.
        transferView.setVisibility(View.GONE);
        if (filterView != null) {
            filterView.setVisibility(View.GONE);
        }
        View musicView = findViewById(R.id.movie_menu_music);
        if (musicView != null) {
            musicView.setVisibility(View.GONE);
        }
        firstTab.setVisibility(View.GONE);
        secondTab.setVisibility(View.GONE);
        thirdTab.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this activity.
        presenter.demoView = null;
    }


    @Override
    public void onPause() {
        super.onPause();


        // Only when playback was on does this clear the shared flag and show the play icon. The
        // player is paused either way.
        if (DemoPresenter.playing) {
            DemoPresenter.playing = false;
            playPauseButton.setVisibility(View.VISIBLE);
        }

        presenter.player.pause();
        // ask the render thread to pause and wait until it has
        GLTextureView.GLThread glThread = glTextureView.glThread;
        synchronized (GLTextureView.threadManager) {
            glThread.requestPaused = true;
            GLTextureView.threadManager.notifyAll();
            // Waits under the shared threadManager lock until the GL thread reports it is paused
            // or has exited. wait releases the lock so the thread can update those flags. An
            // interrupt is flagged again rather than ending the wait.
            while (!glThread.exited && !glThread.paused) {
                try {
                    GLTextureView.threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming always restarts playback, even if the user paused by tapping before leaving.
        DemoPresenter.playing = true;
        playPauseButton.setVisibility(View.GONE);
        presenter.resumePreview();
        // wake the render thread and wait for its first frame
        GLTextureView.GLThread glThread = glTextureView.glThread;
        synchronized (GLTextureView.threadManager) {
            glThread.requestPaused = false;
            glThread.requestRender = true;
            glThread.renderComplete = false;
            GLTextureView.threadManager.notifyAll();
            // The wait ends once the thread has exited, is no longer paused, or has set
            // renderComplete after drawing the frame that requestRender asks for.
            while (!glThread.exited && glThread.paused && !glThread.renderComplete) {
                try {
                    GLTextureView.threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Listener for the banner requested in onCreate. It holds the activity so its callbacks can
     * swap the visible ad layouts.
     */
    public static class FbBannerListener implements AdListener {
        public final DemoActivity activity;
        public FbBannerListener(final DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(final Ad ad, final AdError adError) {
            // Ad error callback: fall back to an AdMob banner

            activity.googleAdView = new AdView(activity);
            // On error it falls back to an anchored adaptive AdMob banner, made visible in
            // googleBannerLayout.
            activity.googleAdView.setAdUnitId(vidzyGlob.bannerAdUnit);
            if (activity.googleBannerLayout.getVisibility() == View.GONE) {
                activity.googleBannerLayout.setVisibility(View.VISIBLE);
            }
            activity.googleBannerLayout.addView(activity.googleAdView);

            AdRequest adRequest = new AdRequest.Builder().build();

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;



            // Converts the screen width from pixels to dp, the unit the adaptive size expects. For
            // example, 1080 px at density 3.0 gives 360 dp.
            int adWidth = (int) (adWidthPixels / density);

            activity.googleAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));



            activity.googleAdView.loadAd(adRequest);


        }

        @Override
        public void onAdLoaded(final Ad ad) {

            // Ad loaded callback
            activity.topAdLayout.setBackground(activity.getResources().getDrawable(R.drawable.ads_bg));
            // Once the banner loads, the placeholder is hidden, the banner layout is shown and the
            // top area gets the ad background.
            activity.bigAdLayout.setVisibility(View.GONE);
            activity.fbBannerLayout.setVisibility(View.VISIBLE);


        }

        @Override
        public void onAdClicked(final Ad ad) {
            // Ad clicked callback
        }

        @Override
        public void onLoggingImpression(final Ad ad) {
            // Ad impression logged callback
        }
    }

    /**
     * Opens the default music picker with code 234, which onActivityResult matches. The next two
     * listeners differ only in the activity they start.
     */
    public static class OpenDefaultMusicListener implements View.OnClickListener {
        public final DemoActivity activity;
        public OpenDefaultMusicListener(final DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            activity.startActivityForResult(new Intent(activity, DefaultMusicActivity.class), 234);
        }
    }

    /**
     * Opens the online music picker with the same request code.
     */
    public static class OpenOnlineMusicListener implements View.OnClickListener {
        public final DemoActivity activity;
        public OpenOnlineMusicListener(final DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            activity.startActivityForResult(new Intent(activity, NewOnlnieMusicActivity.class), 234);
        }
    }

    /**
     * Opens the device storage music picker with the same request code.
     */
    public static class OpenStorageMusicListener implements View.OnClickListener {
        public final DemoActivity activity;
        public OpenStorageMusicListener(final DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            activity.startActivityForResult(new Intent(activity, StorageMusicActivity.class), 234);
        }
    }
}
