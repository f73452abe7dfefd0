/*
 * Shows one category's online songs in a searchable list, where each row can download its song,
 * play the downloaded copy, or pick it and hand it back to the calling activity. LoadMusics
 * filters NewOnlnieMusicActivity.musicList by the category argument off the main thread and then
 * builds CategoryMusicAdapter on it. The adapter maps each title to a file under the public
 * Downloads folder, and whether that file exists decides if a row tap downloads or plays and if
 * the pick text shows. Playback goes through the one MediaPlayer in the companion object, while
 * playingPosition marks the row whose icons reflect it.
 */
package com.milanix.video.vidzySong

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coolerfall.download.DownloadCallback
import com.coolerfall.download.DownloadManager
import com.coolerfall.download.DownloadRequest
import com.coolerfall.download.OkHttpDownloader
import com.coolerfall.download.Priority
import com.dinuscxj.progressbar.CircleProgressBar
import com.milanix.video.vidzy.R
import com.milanix.video.vidzyGlob
import com.milanix.video.vidzyMyApplication
import com.milanix.video.vidzySong.online.DLManager
import okhttp3.OkHttpClient
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Each page instance keeps its own lists, adapter and playing row, while the host activity and the
 * player sit in the companion object and are shared by every instance.
 */
class OnlineCategoryFragment : Fragment() {
    /**
     * This is null when the fragment has no arguments or no "param1" entry, and LoadMusics
     * compares it with == against each entry's category.
     */
    private var categoryParam: String? = null
    lateinit var recyclerView: RecyclerView
    /**
     * This is lateinit and is only built on the first startDownload, which checks isInitialized
     * first.
     */
    lateinit var downloadManager: DownloadManager

    /**
     * Set to the first song found by the latest load, or left unchanged when that load finds none.
     */
    private var selectedMusic: MusicData? = null
    /**
     * Each load replaces this list, and onPostExecute reads its size to decide whether to show the
     * empty toast.
     */
    var musicList: ArrayList<MusicData> = ArrayList()
    private var adapter: CategoryMusicAdapter? = null
    /**
     * This is an index into the adapter's displayedMusics at the time of the tap, and -1 means no
     * row shows playback; search, the search icon and onPause reset it to -1.
     */
    private var playingPosition = -1
    lateinit var rootView: View
    /**
     * Shared by binding and by every click handler, so each handler rebuilds it from its own
     * position before using it.
     */
    lateinit var downloadFileName: String
    lateinit var musicUrl: URL
    private var loadedMusics: ArrayList<MusicData> = ArrayList()
    /**
     * "record" is the marker for an empty load: doInBackground keeps it when nothing matches, and
     * onPostExecute builds the adapter only when the value differs from it.
     */
    var currentMusicPath = "record"
    /**
     * This is the unfiltered list the search filter reads, assigned by the adapter's init to the
     * same list object the adapter starts with.
     */
    var allMusics: ArrayList<MusicData> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            categoryParam = arguments?.getString("param1")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are
        // never invoked.
        setHasOptionsMenu(true)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_item, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The search view takes the action bar's themed context, so onlineMusicActivity and its
        // support action bar must both be non-null when the menu is built.
        val searchView = SearchView(onlineMusicActivity!!.supportActionBar!!.themedContext)
        // The item shows as an icon when there is room and expands into the search view when
        // tapped, collapsing again when closed.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        searchItem.setActionView(searchView)
        // search_src_text is the AppCompat SearchView's own text field, and the !! throws if that
        // view is not found.
        val editText =
            searchView.findViewById<EditText>(R.id.search_src_text)!!

        // text Color
        editText.setTextColor(resources.getColor(R.color.white))

        // Hint Color
        editText.setHintTextColor(resources.getColor(R.color.white))
        val closeButton = searchView.findViewById<View>(R.id.search_close_btn) as ImageView
        closeButton.setImageResource(R.drawable.ic_search_close_white)


        // change hint text of search bar
        searchView.queryHint = "Search here....."

        // filter the list while the query text changes
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                // Returning false leaves the submit to the SearchView's default handling, since
                // filtering already follows each text change.
                return false
            }

            // Clearing the query pauses playback and resets playingPosition so that every row
            // redraws with the idle icon. The adapter is only created in onPostExecute when the
            // category has at least one music, so an empty category has nothing to filter.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) {
                            playingPosition = -1
                            mediaPlayer!!.pause()
                            if (adapter != null) {
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // Every change is passed on, including an empty one, which restores the full list;
                // for example "he" keeps a song titled "Hello".
                adapter?.filter?.filter(newText)
                return true
            }

        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs again whenever the page is rebuilt, so the list and adapter are replaced each
        // time.
        rootView = inflater.inflate(R.layout.fragment_catyrgory_name, container, false)

        recyclerView = rootView.findViewById<View>(R.id.Recyclerview_data) as RecyclerView
        // onCreateView runs again whenever the page's view is rebuilt. Each load builds its own
        // list and hands it over in onPostExecute, so a reload never appends to a list that an
        // earlier load or the old adapter still holds.
        loadedMusics = ArrayList()
        // doInBackground ignores its arguments, so the "external" value has no effect on what is
        // loaded.
        LoadMusics().execute("external")
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Tapping the search icon pauses any playing song and returns every row to idle, and
        // returning true keeps the tap from reaching other handlers.
        if (item.itemId == R.id.action_search) {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    playingPosition = -1
                    mediaPlayer!!.pause()

                    adapter?.notifyDataSetChanged()
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Only the row icons are reset here, and the shared player itself is not touched.
        playingPosition = -1
        adapter?.notifyDataSetChanged()

    }


    /**
     * Positions handed to onBindViewHolder and captured by its click listeners index
     * displayedMusics, which the search filter replaces.
     */
    inner class CategoryMusicAdapter(
        private val context: Context,
        var displayedMusics: ArrayList<MusicData>
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

        init {
            // Because allMusics and the starting displayedMusics are one object, the unfiltered
            // list survives filters that swap displayedMusics for a shorter list.
            allMusics = displayedMusics
        }
        lateinit var downloadFile:File
        private val selectedItems: SparseBooleanArray = SparseBooleanArray()

        init {
            selectedItems.put(0, true)
        }
        /**
         * Each new ViewHolder overwrites this field, so it refers to the text view of the most
         * recently created row.
         */
        var progressText: TextView? = null
        /**
         * While this is true, a tap on any row without a downloaded file shows a toast instead of
         * starting another download from this adapter.
         */
        var downloading = false
        /**
         * This holds only the latest progress animation, which the download's success or failure
         * callback cancels.
         */
        var progressAnim: ValueAnimator? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(
                parent.context
            )
            return ViewHolder(
                inflater.inflate(
                    R.layout.online_music_item,
                    parent, false
                )
            )
        }



        /**
         * The first call builds the fragment's DownloadManager with 3 threads; later calls reuse
         * it. The request retries up to 5 times, 2 seconds apart, and reports progress once a
         * second. url must be non-null.
         */
        fun startDownload(
            adapter: CategoryMusicAdapter?,
            url: String?,
            destinationFilePath: String?,
            fileName: String?,
            position: Int

        ) {
            // The manager lives on the fragment rather than the adapter, so adapters built by
            // later loads reuse the same instance.
            if (!this@OnlineCategoryFragment::downloadManager.isInitialized) {
                downloadManager = DownloadManager.Builder().context(onlineMusicActivity!!)
                    .downloader(OkHttpDownloader.create(OkHttpClient.Builder().build()))
                    .threadPoolSize(3)
                    .build()
            }

            // url!! throws before any request is built if url is null, and the same url is also
            // given to DLManager.
            DLManager.getInstance(onlineMusicActivity!!)
                .dlStart(url!!, "", "", null, null)
            val request = DownloadRequest.Builder().url(url)
                .retryTime(5)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .priority(Priority.HIGH)
                .destinationFilePath(destinationFilePath)
                .downloadCallback(object : DownloadCallback() {
                    override fun onStart(downloadId: Int, totalBytes: Long) {
                        downloading = true

                    }

                    override fun onRetry(downloadId: Int) {
                        // Retry, success and failure each set vidzyGlob.dummyInt back to 0, while
                        // the row click sets it to 1 when a download begins.
                        vidzyGlob.dummyInt = 0
                    }

                    override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {

                    }

                    override fun onSuccess(downloadId: Int, filePath: String?) {
                        downloading = false
                        progressAnim?.cancel()
                        vidzyGlob.dummyInt = 0
                        // Rebinding finds the file that now exists, so the finished row swaps its
                        // progress view and download icon for the done text.
                        this@OnlineCategoryFragment.adapter!!.notifyDataSetChanged()

                        try {
                            Toast.makeText(
                                onlineMusicActivity,
                                "Download Successfully",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(downloadId: Int, errorCode: Int, errorMessage: String?) {
                        // Only the flag and the animation are reset here, so the failed row keeps
                        // its progress view until it is bound again.
                        downloading = false
                        progressAnim?.cancel()
                        vidzyGlob.dummyInt = 0
                    }
                }).build()
            downloadManager.add(request)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast gives access to this adapter's own view fields, and each row is created as
            // a ViewHolder.
            val holder = holder as ViewHolder
            // The category label is always hidden in this list.
            holder.categoryText.visibility = View.GONE
            holder.fileNameText.text =
                displayedMusics[position].title + ".mp3"
            holder.progressBar.setProgressFormatter(null)
            // For a title "Rain" this gives "Rain.mp3" inside
            // Downloads/<appFolderName>/<musicFolderName>, the same path that the download writes
            // to and the play and pick handlers read.
            downloadFileName =
                "${displayedMusics[position].title}" +
                        ".mp3"

            val fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

            val musicDir = File(fileDir, "${vidzyGlob.appFolderName}/${vidzyGlob.musicFolderName}")
            downloadFile = File(musicDir,downloadFileName)
            var str = downloadFile.toString()

            try {
                // With playingPosition 2 and a non-null player, row 2 shows the play icon and
                // every other row shows the idle icon.
                if (playingPosition != position) {
                    holder.pauseIcon.visibility = View.GONE
                    holder.playIcon.visibility = View.GONE
                    holder.idleIcon.visibility = View.VISIBLE
                } else if (mediaPlayer != null) {
                    holder.playIcon.visibility = View.VISIBLE
                    holder.pauseIcon.visibility = View.GONE
                    holder.idleIcon.visibility = View.GONE
                } else {
                    holder.idleIcon.visibility = View.VISIBLE
                    holder.playIcon.visibility = View.GONE
                    holder.pauseIcon.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Once the file exists, the download icon is hidden and the done text, which starts
            // the pick, is shown instead.
            if (downloadFile.exists()) {
                holder.downloadIcon.visibility = View.GONE
                holder.downloadView.visibility = View.GONE
                holder.doneText.visibility = View.VISIBLE

            } else {
                holder.downloadIcon.visibility = View.VISIBLE
                holder.doneText.visibility = View.GONE
                holder.downloadView.visibility = View.GONE
            }
            if (playingPosition == -1) {
                holder.idleIcon.visibility = View.VISIBLE
                holder.playIcon.visibility = View.GONE
                holder.pauseIcon.visibility = View.GONE
            }
            // The done text is only visible for downloaded rows, and tapping it copies the file to
            // temp.mp3, registers it in MediaStore, sets the activity result and finishes the
            // activity.
            holder.doneText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The path is rebuilt from this row's position because binding other rows has
                    // overwritten the shared downloadFileName and downloadFile.
                    downloadFileName =
                        "${displayedMusics[position].title}" +
                                ".mp3"

                    val fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

                    val musicDir = File(fileDir, "${vidzyGlob.appFolderName}/${vidzyGlob.musicFolderName}")
                    downloadFile = File(musicDir,downloadFileName)
                    var str = downloadFile.toString()
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.pause()
                        }
                    }
                    val temp = MusicData()
                    temp.filePath = displayedMusics[position].filePath
                    // selectedSong first holds the online path, and is replaced by the temp copy
                    // once the copy and insert have run.
                    vidzyMyApplication.getInstance().selectedSong = temp
                    // If the file cannot be opened, this yields null instead of throwing. The copy
                    // below then fails into its Throwable catch, which leaves temp.mp3 empty or
                    // partial and picks nothing.
                    val sourceStream: FileInputStream? =
                        try {
                            FileInputStream(str)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            null
                        }
                    (vidzyGlob.tempAudioFile).mkdirs()
                    // Every pick overwrites this same temp.mp3 file.
                    val tempPath = "${vidzyGlob.tempAudioFile}/" + "temp.mp3"

                    var targetStream: FileOutputStream? = null
                    targetStream = try {
                        FileOutputStream(tempPath)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        null
                    }

                    try {
                        // copy the downloaded file to the temp file
                        val buffer = ByteArray(2048)
                        var len: Int
                        // read returns -1 at the end of the file, which ends the loop.
                        while (sourceStream!!.read(buffer).also { len = it } > 0) {
                            targetStream!!.write(buffer, 0, len)
                        }
                        // The target is closed before the size is read below, so the recorded size
                        // covers every byte written.
                        targetStream!!.close()
                        sourceStream!!.close()
                    } catch (e: Throwable) {
                        try {
                            targetStream!!.close()
                            sourceStream?.close()
                        } catch (closeError: IOException) {
                            closeError.printStackTrace()
                        }
                        // Nothing is picked from a failed copy.
                        Toast.makeText(onlineMusicActivity, "Could not copy this song", Toast.LENGTH_SHORT).show()
                        return
                    }

                    val values = ContentValues()
                    // DATA carries the absolute temp path, and TITLE is its file name, "temp.mp3".
                    values.put(MediaStore.MediaColumns.DATA, tempPath)
                    values.put(MediaStore.MediaColumns.TITLE, File(tempPath).name)
                    values.put(MediaStore.MediaColumns.SIZE, File(tempPath).length())
                    values.put(
                        MediaStore.MediaColumns.MIME_TYPE,
                        "audio/mpeg"
                    )
                    // MediaPlayer.create returns null for a file it cannot prepare; its duration
                    // is then recorded as 0.
                    val dur = getTrackDuration(tempPath)
                    values.put(MediaStore.MediaColumns.DURATION, dur)
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true)

                    // The result Intent carries the Uri that the insert returns, under the audio
                    // content Uri that getContentUriForPath gives for the temp path.
                    onlineMusicActivity!!.setResult(
                        Activity.RESULT_OK,
                        Intent().setData(
                            onlineMusicActivity!!.contentResolver.insert(
                                MediaStore.Audio.Media.getContentUriForPath(
                                    tempPath
                                )!!,
                                values
                            )
                        )
                    )
                    val musicData = MusicData()
                    musicData.filePath = tempPath
                    // This second duration lookup creates and releases another MediaPlayer on the
                    // same file.
                    musicData.duration =
                        getTrackDuration(tempPath).toLong()
                    vidzyMyApplication.getInstance().selectedSong = musicData
                    // Finishing returns the result, with selectedSong set to the temp copy.
                    onlineMusicActivity!!.finish()

                }
            })

            // The play and pause button acts only on the row currently marked as playing, and taps
            // on other rows do nothing.
            holder.playPauseLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    downloadFileName =
                        "${displayedMusics[position].title}" +
                                ".mp3"
                    val fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val musicDir = File(fileDir, "${vidzyGlob.appFolderName}/${vidzyGlob.musicFolderName}")
                    downloadFile = File(musicDir,downloadFileName)

                    // The icons are set from the state before the toggle: a playing player shows
                    // the pause icon and is then paused, and a paused one shows the play icon and
                    // is then started.
                    if (playingPosition == position) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer!!.isPlaying) {
                                holder.idleIcon.visibility = View.GONE
                                holder.pauseIcon.visibility = View.VISIBLE
                                holder.playIcon.visibility = View.GONE
                            } else {
                                holder.idleIcon.visibility = View.GONE
                                holder.pauseIcon.visibility = View.GONE
                                holder.playIcon.visibility = View.VISIBLE
                            }
                        }

                        str =(downloadFile).toString()
                        // mode 1 ignores the path and only toggles the existing player.
                        playMusic(File(str).absolutePath, position, 1)
                    }
                }
            }
            )

            holder.itemLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Any playing song is paused first, so a tap on a row that is still
                    // downloading or not yet downloaded also stops the sound.
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.pause()
                        }
                    }

                    downloadFileName =
                        "${displayedMusics[position].title}" +
                                ".mp3"
                    val fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val musicDir = File(fileDir, "${vidzyGlob.appFolderName}/${vidzyGlob.musicFolderName}")
                    downloadFile = File(musicDir,downloadFileName)

                    if (downloadFile.exists()) {
                        // Marking this row before the redraw is what lets notifyDataSetChanged
                        // keep its play icon while every other row turns idle.
                        playingPosition = position
                        holder.idleIcon.visibility = View.GONE
                        holder.pauseIcon.visibility = View.GONE
                        holder.playIcon.visibility = View.VISIBLE

                        str = (downloadFile).toString()
                        // mode 0 resets the shared player and starts this file from the
                        // beginning. notifyDataSetChanged then returns every other row to its idle
                        // icon.
                        playMusic(File(str).absolutePath, position, 0)
                        notifyDataSetChanged()
                        return
                    } else if (downloading) {
                            Toast.makeText(context,"Downloading progress....",Toast.LENGTH_SHORT).show()
                    } else {
                        if ((mediaPlayer != null)&&(mediaPlayer!!.isPlaying)) {

                            mediaPlayer!!.pause()
                        }
                        try {
                            // An invalid filePath throws here, before any icon changes, and the
                            // catch then prints the error and starts no download.
                            musicUrl =
                                URL(displayedMusics[position].filePath)
                            holder.downloadIcon.visibility = View.GONE
                            holder.downloadView.visibility = View.VISIBLE
                            // Nothing in this class reads dummyInt back; it is only written here
                            // and in the download callbacks.
                            vidzyGlob.dummyInt = 1
                            // This is a looping 5→100 animation every 700 ms, not byte progress;
                            // onProgress does not drive the bar. The download's success or failure
                            // cancels it.
                            val anim = ValueAnimator.ofInt(5, 100)
                            progressAnim = anim
                            anim.addUpdateListener { valueAnimator: ValueAnimator ->
                                val progress = valueAnimator.animatedValue as Int
                                holder.progressBar.setProgress(progress)
                            }
                            anim.repeatCount = ValueAnimator.INFINITE
                            anim.duration = 700
                            anim.start()


                            val fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            val musicDir = File(fileDir, "${vidzyGlob.appFolderName}/${vidzyGlob.musicFolderName}")
                            // The folder is created before the download, since the request writes
                            // straight to a path inside it.
                            if (!musicDir.exists()) {
                                musicDir.mkdirs()
                            }

                            downloadFile = File(musicDir,downloadFileName)
                            // Setting the flag before startDownload makes a second tap, arriving
                            // before onStart, show the toast instead of starting another request.
                            downloading = true
                            startDownload(
                                this@CategoryMusicAdapter,
                                "${musicUrl}",
                                "${downloadFile.absolutePath}",
                                downloadFileName,
                                position
                            )
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }

        override fun getItemCount(): Int {
            return displayedMusics.size
        }


        /**
         * Each holder looks up its views once, when the row view is created.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var fileNameText: TextView = itemView.findViewById<View>(R.id.mp3file) as TextView
            var categoryText: TextView = itemView.findViewById<View>(R.id.category) as TextView
            var itemLayout: LinearLayout = itemView.findViewById<View>(R.id.muscionline_layout) as LinearLayout
            var downloadView: RelativeLayout = itemView.findViewById<View>(R.id.download_view) as RelativeLayout
            var progressBar: CircleProgressBar = itemView.findViewById<View>(R.id.custom_progress) as CircleProgressBar

            var downloadIcon: ImageView = itemView.findViewById<View>(R.id.download) as ImageView
            var doneText: TextView = itemView.findViewById<View>(R.id.done_music) as TextView
            var playIcon: ImageView = itemView.findViewById<View>(R.id.img_paly) as ImageView
            var idleIcon: ImageView = itemView.findViewById<View>(R.id.icon) as ImageView
            var pauseIcon: ImageView = itemView.findViewById<View>(R.id.iv_music_pause) as ImageView
            var playPauseLayout: RelativeLayout = itemView.findViewById<View>(R.id.playpauese) as RelativeLayout

            init {
                // This assigns the adapter-wide progressText field rather than a field of the
                // holder.
                progressText =
                    itemView.findViewById<View>(R.id.pcpe_txt_progress) as TextView
            }
        }

        /**
         * This returns the duration in milliseconds, or 0 if the path cannot be prepared. It
         * creates and releases a MediaPlayer on every call.
         */
        fun getTrackDuration(path: String?): Int {
            // MediaPlayer.create prepares the file synchronously, so each call blocks until the
            // file has been read.
            val mp = MediaPlayer.create(
                context,
                Uri.parse(path)
            ) ?: return 0
            val duration = mp.duration
            mp.release()
            return duration
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                // This runs on the filter's worker thread, so displayedMusics, which binding reads,
                // is only replaced in publishResults, on the main thread.
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    val charString = charSequence.toString()
                    val results: ArrayList<MusicData>
                    if (charString.isEmpty()) {
                        // An empty query hands back allMusics itself, not a copy.
                        results = allMusics
                    } else {

                        var filteredList = ArrayList<MusicData>()
                        for (datum in allMusics) {

                            // The match is a case-insensitive substring test in the default
                            // locale, so "LO" matches "Hello".
                            if (datum.title.lowercase(Locale.getDefault())
                                    .contains(charString.lowercase(Locale.getDefault()))
                            ) {
                                filteredList.add(datum)
                            }
                        }
                        results = filteredList
                    }
                    val filterResults = FilterResults()
                    filterResults.values = results
                    return filterResults
                }

                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    // Swapping the list here, on the main thread, changes which song each position
                    // refers to for binding and for the click listeners set afterwards.
                    displayedMusics = filterResults.values as ArrayList<MusicData>
                    notifyDataSetChanged()
                }
            }
        }


        /**
         * mode 0 releases the shared player, replaces it with one for path and starts it. mode 1
         * toggles the existing player and ignores path. Any other value does nothing. If create
         * returns null, nothing plays.
         */
        fun playMusic(path: String?, position: Int, mode: Int) {
            if (mode == 0) {
                if (path != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.release()
                    }
                    // A freshly created player is not yet playing, so the branch below starts it.
                    mediaPlayer = MediaPlayer.create(context, Uri.parse(path))
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.pause()
                        } else if (!mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                            mediaPlayer!!.start()
                        }
                    }
                }
            } else if (mode == 1) {
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.pause()
                    } else if (!mediaPlayer!!.isPlaying()) {
                        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mediaPlayer!!.start()
                    }
                }
            }
        }
    }


    /**
     * Each time the page becomes visible, detaching and re-attaching it reruns onCreateView and
     * therefore starts a fresh LoadMusics.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // detach and re-attach to rebuild the fragment's view
            val ft: FragmentTransaction =
                fragmentManager!!.beginTransaction()
            ft.detach(this@OnlineCategoryFragment)
            ft.attach(this@OnlineCategoryFragment)
            // commit only schedules the transaction, so the view is rebuilt later on the main
            // thread.
            ft.commit()
        }
    }

    /**
     * Copies the musics of categoryParam from NewOnlnieMusicActivity.musicList into a list of its
     * own, which onPostExecute makes loadedMusics on the main thread. The other fragment fields
     * are written off the main thread and read in onPostExecute.
     */
    internal inner class LoadMusics : AsyncTask<Any, Any, Any?>() {
        @SuppressLint("WrongThread")
        protected override fun doInBackground(vararg objects: Any): Any? {
            val found = ArrayList<MusicData>()
            for (i in 0 until NewOnlnieMusicActivity.musicList.size) {
                if (NewOnlnieMusicActivity.musicList[i].category == categoryParam) {
                    val temp = MusicData()
                    temp.title = (NewOnlnieMusicActivity.musicList[i].title)
                    // Only spaces are encoded, so "a b.mp3" becomes "a%20b.mp3"; other characters
                    // are kept as they are.
                    temp.filePath = (NewOnlnieMusicActivity.musicList[i].filePath.replace(" ", "%20"))
                    found.add(temp)
                }
            }
            musicList = found
            try {
                if (musicList.size > 0) {
                    selectedMusic = musicList[0]
                    // The first song's path replaces the "record" marker, which tells
                    // onPostExecute to build the adapter.
                    currentMusicPath = selectedMusic!!.filePath
                } else {
                    currentMusicPath = "record"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return found
        }

        protected override fun onPreExecute() {
            super.onPreExecute()
        }

        protected override fun onPostExecute(o: Any?) {
            super.onPostExecute(o)
            // The list returned by doInBackground becomes loadedMusics, and the adapter and
            // allMusics share that same object.
            loadedMusics = o as ArrayList<MusicData>
            if (currentMusicPath != "record") {
                recyclerView.setLayoutManager(LinearLayoutManager(activity))
                // activity!! requires the fragment to still be attached when the load finishes.
                adapter = CategoryMusicAdapter(activity!!, loadedMusics)
                recyclerView.setAdapter(adapter)
            } else if (musicList.size == 0) {
                // The toast shows only when the load found no song for this category.
                Toast.makeText(onlineMusicActivity!!.applicationContext,"No Music found in device\nPlease add milanix in sdCard", Toast.LENGTH_LONG).show()
            }
        }

    }

    companion object {
        @JvmField var onlineMusicActivity: NewOnlnieMusicActivity? = null
        /**
         * A single player is shared by every page, and playMusic in mode 0 releases whichever
         * player was there before creating a new one.
         */
        @JvmField var mediaPlayer: MediaPlayer? = null

    }
}
