/*
 * Lets the user pick gallery images album by album into a selection held on the shared application
 * object, then either opens an image editor on one picture or moves on to building a video.
 * onCreate wires views, ad banners, three RecyclerView adapters and their click listeners, in that
 * order, because each step reads fields set by the one before. The listeners change no selection
 * themselves: they reread app.selectedImages and tell the adapters to redraw. A vertical sliding
 * panel switches the selected-images strip between a horizontal row and a four-column grid. Back
 * either collapses the panel, returns to a preview screen, or drops all app-held gallery state
 * before finishing.
 */
package com.milanix.video.vidzyGallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.milanix.video.vidzy.R
import com.milanix.video.vidzyAdapters.vidzyAlbumAdapterById
import com.milanix.video.vidzyAdapters.vidzyImageByAlbumAdapter
import com.milanix.video.vidzyAdapters.vidzyOnItemClickListner
import com.milanix.video.vidzyAdapters.vidzySelectedImageAdapter
import com.milanix.video.vidzyAds
import com.milanix.video.vidzyGlob
import com.milanix.video.vidzyImageData
import com.milanix.video.vidzyMyApplication

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity

import java.io.File
import java.text.SimpleDateFormat

/**
 * Acts as the sliding panel's listener, so panel state changes reach onPanelExpanded and
 * onPanelCollapsed below.
 */
class vidzyvidzyImageSelectionActivity : AppCompatActivity(), VerticalSlidingPanel.PanelSlideListener {
    lateinit var googleAdView: AdView
    lateinit var bigAdPlaceholder: FrameLayout
    /**
     * Shared application object that owns the selected images and the gallery grouped by bucket;
     * set in onActivityCreate before any view setup reads it.
     */
    lateinit var app: vidzyMyApplication
    var arrowIcon: ImageView? = null
    lateinit var backButton: ImageView
    lateinit var clearButton: TextView
    lateinit var defaultHomeScreenPanel: View
    /**
     * Exposed to Java as a plain field; set from whether the launching intent carries the preview
     * extra.
     */
    @JvmField var fromPreview = false
    lateinit var imageAlbumList: RecyclerView
    var imageCountText: TextView? = null
    lateinit var nextButton: TextView
    /**
     * Set only in onPause, so onResume refreshes counts and lists after a real pause but not on
     * the first start.
     */
    var paused = false
    lateinit var albumList: RecyclerView
    lateinit var googleBannerContainer: RelativeLayout
    lateinit var facebookBannerContainer: LinearLayout
    lateinit var facebookAdView: com.facebook.ads.AdView
    lateinit var settingsDragArrow: vidzyExpandIconView
    lateinit var slidingPanel: VerticalSlidingPanel

    lateinit var topAdContainer: FrameLayout
    lateinit var selectedImagesList: RecyclerView
    lateinit var selectedImageAdapter: vidzySelectedImageAdapter
    lateinit var albumAdapter: vidzyAlbumAdapterById
    lateinit var imageAlbumAdapter: vidzyImageByAlbumAdapter
    /**
     * Request code passed to EditImageActivity.start when the editor is launched from Next in mode
     * 2.
     */
    private val CODE_IMAGE_EDIT = 9
    lateinit var toolbar: RelativeLayout
    /**
     * Filled by the Next handler with the imagePath of the last entry in app.selectedImages, and
     * used as the editor's source image.
     */
    var lastImagePath: String? = null
    lateinit var selectedFolderText: TextView
    lateinit var folderSelector: LinearLayout
    /**
     * 0 means the album list is hidden and 1 means it is shown. The folder selector toggles it,
     * and picking an album resets it to 0.
     */
    var folderListState = 0

    /**
     * Must run first: every other setup method dereferences the lateinit views assigned here, and
     * each !! throws if the layout lacks that id.
     */
    private fun findViews() {
        this.imageCountText = findViewById(R.id.tvImageCount)
        this.toolbar = findViewById<RelativeLayout>(R.id.toolbar)!!
        this.settingsDragArrow = findViewById<vidzyExpandIconView>(R.id.settings_drag_arrow)!!
        this.albumList = findViewById<RecyclerView>(R.id.rvAlbum)!!
        this.imageAlbumList = findViewById<RecyclerView>(R.id.rvImageAlbum)!!
        this.selectedImagesList = findViewById<RecyclerView>(R.id.rvSelectedImagesList)!!
        this.slidingPanel = findViewById<VerticalSlidingPanel>(R.id.overview_panel)!!
        // Only the settings header drags the panel. This activity receives the slide callbacks.
        this.slidingPanel.setEnableDragViewTouchEvents(true)
        this.slidingPanel.setDragView(findViewById(R.id.settings_pane_header))
        this.slidingPanel.setPanelSlideListener(this)
        this.defaultHomeScreenPanel = findViewById<View>(R.id.default_home_screen_panel)!!
        this.clearButton = findViewById<TextView>(R.id.btnClear)!!
        this.backButton = findViewById<ImageView>(R.id.toolbar_back)!!
        this.arrowIcon = findViewById<ImageView>(R.id.down)!!
        this.nextButton = findViewById<TextView>(R.id.toolbar_next)!!
        this.selectedFolderText = findViewById<TextView>(R.id.selected_list)!!
        this.folderSelector = findViewById<LinearLayout>(R.id.list)!!
    }

    /**
     * Besides wiring back and the folder toggle, sets up a banner that falls back from the
     * Facebook network to AdMob on error.
     */
    private fun populateImages() {
        this.backButton.setOnClickListener(BackClickListener())
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        googleBannerContainer = findViewById<RelativeLayout>(R.id.google_banner)!!
        facebookBannerContainer = findViewById<LinearLayout>(R.id.fb_banner)!!
        bigAdPlaceholder = findViewById<FrameLayout>(R.id.tempBig)!!
        topAdContainer = findViewById<FrameLayout>(R.id.top_ad)!!
        // Ads are requested only when the network is up and a native placement id is configured;
        // otherwise the ad containers keep their layout visibility.
        if (vidzyGlob.isNetworkAvailable(this) && vidzyGlob.fbNativePlacementId != null) {
            // The large placeholder stays visible until the Facebook banner reports a load, which
            // hides it in onAdLoaded.
            bigAdPlaceholder.visibility = View.VISIBLE
            facebookAdView =
                com.facebook.ads.AdView(this, vidzyGlob.fbBannerPlacementId, AdSize.BANNER_HEIGHT_50)
            facebookBannerContainer.addView(facebookAdView)
            facebookAdView.loadAd()
            facebookAdView.setAdListener(object : AdListener {
                override fun onLoggingImpression(ad: Ad) {}
                override fun onAdClicked(ad: Ad) {}
                override fun onError(ad: Ad, adError: AdError) {
                    // Fall back to an AdMob adaptive banner when the Facebook banner fails
                    adError.errorMessage
                    // Each error callback builds a new AdMob view and adds it to the Google
                    // container, making that container visible if it was gone.
                    googleAdView = AdView(this@vidzyvidzyImageSelectionActivity)
                    googleAdView.adUnitId = vidzyGlob.bannerAdUnit
                    if (this@vidzyvidzyImageSelectionActivity.googleBannerContainer.visibility == View.GONE) {
                        this@vidzyvidzyImageSelectionActivity.googleBannerContainer.visibility = View.VISIBLE
                    }
                    this@vidzyvidzyImageSelectionActivity.googleBannerContainer.addView(googleAdView)
                    val adRequest: AdRequest = AdRequest.Builder().build()
                    val displayMetrics: DisplayMetrics = DisplayMetrics()
                    this@vidzyvidzyImageSelectionActivity.windowManager
                        .defaultDisplay.getMetrics(displayMetrics)
                    // The adaptive banner width is in dp: for example, 1080 px at density 3.0
                    // gives 360 dp, anchored for the current orientation.
                    googleAdView.setAdSize(
                        com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                            this@vidzyvidzyImageSelectionActivity,
                            (displayMetrics.widthPixels / displayMetrics.density).toInt()
                        )
                    )
                    googleAdView.loadAd(adRequest)
                }

                // On success the placeholder is swapped for the Facebook banner container and the
                // top area gets the ad background.
                override fun onAdLoaded(ad: Ad) {
                    topAdContainer.background =
                        this@vidzyvidzyImageSelectionActivity.resources.getDrawable(R.drawable.ads_bg)
                    bigAdPlaceholder.visibility = View.GONE
                    facebookBannerContainer.visibility = View.VISIBLE
                }
            })
        }
        // Toggles the album list. When it is open (state 1), a tap hides it and shows the down
        // arrow; otherwise a tap shows it and shows the up arrow.
        this.folderSelector.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (folderListState == 1) {
                    folderListState = 0
                    albumList.visibility = View.GONE
                    arrowIcon!!.setImageResource(R.drawable.down)
                    return
                }
                folderListState = 1
                albumList.visibility = View.VISIBLE
                arrowIcon!!.setImageResource(R.drawable.up)
            }
        })
    }


    /**
     * Creates the three adapters and their layouts: images of the chosen album in a 4-column grid,
     * selected images in a horizontal row, and albums in a vertical list. bindEvents relies on
     * these adapters existing.
     */
    private fun displayImages() {
        this.selectedImageAdapter = vidzySelectedImageAdapter(this)

        this.imageAlbumList.layoutManager = GridLayoutManager(applicationContext, 4)
        this.imageAlbumList.itemAnimator = DefaultItemAnimator()
        this.imageAlbumAdapter = vidzyImageByAlbumAdapter(this)
        this.imageAlbumList.adapter = this.imageAlbumAdapter

        this.selectedImagesList.layoutManager =
            LinearLayoutManager(this.applicationContext, LinearLayoutManager.HORIZONTAL, false)
        this.selectedImagesList.itemAnimator = DefaultItemAnimator()
        this.selectedImagesList.setHasFixedSize(false)
        this.selectedImagesList.adapter = this.selectedImageAdapter

        this.albumAdapter = vidzyAlbumAdapterById(this)
        this.albumList.layoutManager =
            LinearLayoutManager(this.applicationContext, LinearLayoutManager.VERTICAL, false)
        this.albumList.itemAnimator = DefaultItemAnimator()
        this.albumList.adapter = this.albumAdapter

        // Starts the counter from whatever selection the app object already holds, so returning to
        // this screen keeps the earlier count.
        this.imageCountText!!.setText(app.selectedImages.size.toString())
        this.selectedFolderText.setText("Select Folder")
    }

    /**
     * Attaches listeners after the adapters exist. The adapters call these after they change the
     * selection.
     */
    private fun bindEvents() {
        this.nextButton.setOnClickListener(NextClickListener())
        this.clearButton.setOnClickListener(ClearSelectionClickListener())
        albumAdapter.itemClickListener = AlbumClickListener()
        imageAlbumAdapter.itemClickListener = ImageAlbumClickListener()
        selectedImageAdapter.itemClickListener = SelectedImageClickListener()
    }

    /**
     * super.onCreate runs here rather than in onCreate, so it still happens before setContentView.
     */
    private fun onActivityCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_image_selection)
        // Any failure while hiding the action bar is ignored, and setup continues.
        try {
            supportActionBar?.hide()
        } catch (e: Exception) {
        }
        if (getIntent().getExtras() != null) {
            getIntent().getStringExtra("type")
        }
        // Must be assigned before displayImages, which reads app.selectedImages.
        app = vidzyMyApplication.instance
        ArrayList(app.imagesByBucket!!.keys)
        try {
            // fromPreview changes two things: back returns RESULT_OK while keeping the
            // selection, and Next does not open RearrengeActivity.
            fromPreview = getIntent().hasExtra("extra_from_preview")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Order matters: views, then ads and the folder toggle, then adapters, then the listeners
        // that attach to those adapters.
        this.findViews()
        this.populateImages()
        this.displayImages()
        this.bindEvents()

        // The interstitial is requested only after the whole screen is set up.
        vidzyAds.showInterstitial(this)
    }


    public override fun onCreate(bundle: Bundle?) {
        onActivityCreate(bundle)
    }


    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return super.onCreateView(parent, name, context, attrs)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(name, context, attrs)
    }

    /**
     * Collapsing puts the home panel back and rebuilds the selected strip as a single horizontal
     * row. The adapter's expanded flag is cleared and a full redraw lets items rebind in their
     * collapsed form.
     */
    override fun onPanelCollapsed(panel: View) {
        if (this.defaultHomeScreenPanel != null) {
            this.defaultHomeScreenPanel.visibility = View.VISIBLE
        }
        this.selectedImagesList.layoutManager =
            LinearLayoutManager(this.applicationContext, LinearLayoutManager.HORIZONTAL, false)
        // A fresh layout manager is created on each collapse, so auto-measure is turned off on
        // each new instance.
        this.selectedImagesList.layoutManager!!.isAutoMeasureEnabled = false
        this.selectedImageAdapter.expanded = false
        this.selectedImageAdapter.notifyDataSetChanged()
    }

    /**
     * Expanding hides the home panel and shows the selected images as a 4-column grid, with the
     * adapter told it is expanded.
     */
    override fun onPanelExpanded(panel: View) {
        if (this.defaultHomeScreenPanel != null) {
            this.defaultHomeScreenPanel.setVisibility(View.GONE)
        }
        this.selectedImagesList.layoutManager =
            GridLayoutManager(this.applicationContext, 4)
        this.selectedImagesList.layoutManager!!.isAutoMeasureEnabled = false
        this.selectedImageAdapter.expanded = true
        this.selectedImageAdapter.notifyDataSetChanged()
    }

    override fun onPanelAnchored(panel: View) {}

    override fun onPanelShown(panel: View) {}

    public override fun onPause() {
        super.onPause()
        this.paused = true
    }

    /**
     * Another screen may have changed app.selectedImages while this one was paused, so the count
     * and both image lists are redrawn.
     */
    public override fun onResume() {
        super.onResume()
        if (this.paused) {
            this.paused = false
            this.imageCountText!!.setText(app.selectedImages.size.toString())
            this.imageAlbumAdapter.notifyDataSetChanged()
            this.selectedImageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * With the album list showing, an expanded panel is slid back to 0 first. From preview, back
     * returns RESULT_OK and keeps the selection. Otherwise the selection and the bucket map are
     * dropped and the gallery is reloaded before finishing. With the album list hidden, back
     * reopens the list instead of leaving.
     */
    override fun onBackPressed() {
        if (this.albumList.visibility == View.VISIBLE) {
            if (this.slidingPanel.slideState === VerticalSlidingPanel.SlideState.EXPANDED) {
                this.slidingPanel.slideTo(0)
            } else if (this.fromPreview) {
                setResult(RESULT_OK)
                finish()
            } else {
                app.selectedImagePaths.clear()
                app.selectedImagePaths.clear()
                // Nulling the bucket map and then calling loadGalleryImages makes the app object
                // rebuild gallery data for the next visit.
                app.imagesByBucket = null
                app.selectedImages.clear()
                System.gc()
                app.loadGalleryImages()
                finish()
            }
        } else {
            // The label resets because no folder is chosen once the list is open again.
            selectedFolderText.setText("Select Folder")
            albumList.setVisibility(View.VISIBLE)
            //open list here
        }
    }

    /**
     * A tap in the selected strip may change the selection, so the counter and the album grid are
     * redrawn to match.
     */
    inner class SelectedImageClickListener : vidzyOnItemClickListner<Any> {
        override fun onItemClick(caller: View, item: vidzyImageData) {
            imageCountText!!.text = app.selectedImages.size.toString()
            imageAlbumAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A tap in the album grid may add or remove a selection, so the counter and the selected strip
     * are redrawn.
     */
    inner class ImageAlbumClickListener : vidzyOnItemClickListner<Any> {
        override fun onItemClick(caller: View, item: vidzyImageData) {
            imageCountText!!.text = app.selectedImages.size.toString()
            selectedImageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Picking an album closes the list and resets the toggle state and arrow, then redraws the
     * grid for that album. The list was just hidden, so the label takes the item's folder name.
     */
    inner class AlbumClickListener : vidzyOnItemClickListner<Any> {
        override fun onItemClick(caller: View, item: vidzyImageData) {
            folderListState = 0
            albumList.visibility = View.GONE
            arrowIcon!!.setImageResource(R.drawable.down)
            imageAlbumAdapter.notifyDataSetChanged()
            if (albumList.getVisibility() == View.VISIBLE) {
                selectedFolderText.setText("Select Folder")
            } else {
                selectedFolderText.setText(item.folderName)
            }
        }
    }

    /**
     * Removes from the last index down to 0, so each removeSelectedImage call gets an index still
     * valid after the earlier removals. For size 3 it removes 2, 1, then 0. With an empty
     * selection the loop ends at once, and the counter and lists are still reset.
     */
    inner class ClearSelectionClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            var index: Int = app.selectedImages.size
            while (true) {
                val lastIndex: Int = index - 1
                if (index <= 0) {
                    imageCountText!!.text = "0"
                    selectedImageAdapter.notifyDataSetChanged()
                    imageAlbumAdapter.notifyDataSetChanged()
                    return
                } else {
                    app.removeSelectedImage(lastIndex)
                    index = lastIndex
                }
            }
        }
    }

    inner class BackClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            onBackPressed()
        }
    }

    /**
     * Mode 2 sends one image to the editor. Any other mode requires at least three selected images
     * before moving on.
     */
    inner class NextClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

            var outPath : String ?
            // Mode 2 opens the image editor instead of building a video
            if(vidzyGlob.selectionMode == 2){

                val selectedImages = app.selectedImages

                // Leaves lastImagePath at the final entry's path. For a selection of a, b, c it
                // ends as c; with an empty selection it keeps its old value.
                for (i in 0 until selectedImages.size) {
                    lastImagePath = selectedImages[i].imagePath
                }

                // Creates the photo directory, with any missing parents, before an output file
                // path is built inside it.
                if (!vidzyGlob.photoDir.exists()) {
                    vidzyGlob.photoDir.mkdirs()
                }
                // The output name embeds the current time in yyyy_MM_dd_HH_mm_ss form, so launches
                // in different seconds get distinct files.
                val file =
                    File(
                        vidzyGlob.photoDir,
                        String.format(
                            "photo_movie_%s.jpg",
                            *arrayOf<Any>(
                                SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(
                                    System.currentTimeMillis()
                                )
                            )
                        )
                    )
                outPath = file.absolutePath


                // With nothing selected, only a toast is shown and the editor is not opened.
                if (app.selectedImages.size == 0) {
                    Toast.makeText(
                        this@vidzyvidzyImageSelectionActivity,
                        "Please Select 1 Images for edit Image",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Any exception here, including the blank-path checks below, is swallowed, so
                    // the editor simply does not open.
                    try {
                        val sourcePath = this@vidzyvidzyImageSelectionActivity.lastImagePath
                        val intent = Intent(this@vidzyvidzyImageSelectionActivity, EditImageActivity::class.java)
                        // Turns on each editor tool and forces portrait in the editor.
                        intent.putExtra("add_text_feature", true)
                        intent.putExtra("paint_feature", true)
                        intent.putExtra("filter_feature", true)
                        intent.putExtra("rotate_feature", true)
                        intent.putExtra("crop_feature", true)
                        intent.putExtra("brightness_feature", true)
                        intent.putExtra("saturation_feature", true)
                        intent.putExtra("beauty_feature", true)
                        intent.putExtra("force_portrait", true)
                        if (sourcePath == null || sourcePath.isBlank()) {
                            throw Exception("Output image path required. Use withOutputPath(path) to provide the output image path.")
                        }
                        intent.putExtra("source_path", sourcePath)
                        if (outPath == null || outPath.isBlank()) {
                            throw Exception("Output image path required. Use withOutputPath(path) to provide the output image path.")
                        }
                        intent.putExtra("output_path", outPath)
                        // Launches the editor with request code 9. The edited picture is written
                        // to outPath.
                        EditImageActivity.start(this@vidzyvidzyImageSelectionActivity, intent, CODE_IMAGE_EDIT);
                    } catch (e: Exception) {

                    }
                }

            } else {
                // The video path needs at least three images: a selection of 2 shows the toast,
                // while 3 proceeds.
                if (app.selectedImages.size <= 2) {
                    Toast.makeText(
                        this@vidzyvidzyImageSelectionActivity,
                        "Please Select more then 3 Images for create video",
                        Toast.LENGTH_LONG
                    ).show()
                } else if (!fromPreview) {
                    startActivity(
                        Intent(
                            this@vidzyvidzyImageSelectionActivity,
                            RearrengeActivity::class.java
                        )
                    )
                }
            }
        }


    }
}
