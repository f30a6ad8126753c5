/*
 * Compresses the video passed in by intent to two thirds of its width and height into a cache
 * file, shows progress and a preview, then copies the result to the save folder under a name the
 * user types. initView derives the output name and cache path before startCompress runs. The
 * compressor's callbacks switch the empty view between its loading, failure and success states,
 * and success adds a save button. The save step copies the file on a background thread. The empty
 * view's loading state also blocks leaving the screen, and every view lookup in this class goes
 * through a lazily built id cache.
 */
package com.braletor.film.video.activity.function

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import android.widget.VideoView

import compressor.CompressListener
import compressor.VideoCompressor
import compressor.VideoInput

import com.braletor.film.video.App
import com.braletor.film.video.R
import com.braletor.film.video.util.FileCache
import com.braletor.film.video.util.NameGenerator
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaUtils

import java.io.File
import java.util.HashMap

import xingua.cucumber.player.R as PlayerR

class CompressActivity : BaseFunActivity() {

    private lateinit var outputName: String
    private lateinit var outputPath: String
    /**
     * Preview position in milliseconds, restored on resume; wherever it is reset, 100 is used
     * instead of 0.
     */
    private var playPosition = 100
    /**
     * Lazily created map from view id to found view; an id whose lookup gave null is searched
     * again next time, since a null entry reads the same as a missing one.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return PlayerR.layout.activity_fun_compress
    }

    override fun initView() {
        val topBar = getCachedView(R.id.top_bar) as QMUITopBarLayout
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { handleBackPressed() }

        // Without media from the intent, no output path is set and compression never starts.
        if (loadMediaFromIntent()) {
            val progressStr = NameGenerator.generate()
            val oldPath = getMediaModel().name
            val postFix = getMediaModel().name

            // Keeps everything from the first dot of the name, e.g. "clip.mp4" gives ".mp4", so
            // the output becomes "compress_<generated>.mp4"; a name without a dot gives ".mp4".
            val oldName = if (postFix.contains(".")) oldPath.substring(postFix.indexOf(".")) else ".mp4"
            // For example, generated text "abc" and source "clip.mp4" give "compress_abc.mp4" in
            // the cache folder.
            outputName = "compress_$progressStr$oldName"
            outputPath = "${App.getContext().getCachePath()}/$outputName"
            startCompress()
        }
    }

    override fun onStoragePermissionGranted() {
        val editText = getCachedView(R.id.et_compress) as EditText
        val inputName = editText.text.toString()
        // An empty name stops the save with a tip and leaves the compressed cache file in place.
        if (inputName.isEmpty()) {
            showTip(getCachedView(R.id.top_bar) as QMUITopBarLayout, "请输入文件名！")
            return
        }
        (getCachedView(R.id.empty_view) as QMUIEmptyView).show(true, "正在保存...", null, null, null)
        Thread {
            val dirPath = App.getContext().getSavePath()
            // Reuses the extension from the output name, so the name "holiday" with output
            // "compress_abc.mp4" gives "<save folder>/holiday.mp4".
            val filePath = "$dirPath/$inputName${outputName.substring(outputName.indexOf("."))}"
            // Only after a successful copy is the cache file removed and the new file passed to
            // MediaUtils.scanFile; on failure the cache file stays, so saving can be tried again.
            if (FileCache.copyFile(outputPath, filePath)) {
                FileCache.deleteFile(outputPath)
                MediaUtils.scanFile(this@CompressActivity, filePath)
                runOnUiThread {
                    Toast.makeText(this@CompressActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } else {
                runOnUiThread {
                    (getCachedView(R.id.empty_view) as QMUIEmptyView)
                        .show("保存失败了！", "请检查视频或文件名是否有误！")
                }
            }
        }.start()
    }

    private fun startCompress() {
        val compressConfig = VideoCompressor.Options(outputPath)
        // Divides before multiplying, so a width of 1920 gives 640 * 2 = 1280, and 1000 gives 333
        // * 2 = 666.
        compressConfig.setWidth(getMediaModel().width / 3 * 2)
        compressConfig.setHeight(getMediaModel().height / 3 * 2)
        VideoCompressor.compress(VideoInput(getMediaModel().path), compressConfig, object : CompressListener {
            override fun onFailure() {
                runOnUiThread {
                    (getCachedView(R.id.empty_view) as QMUIEmptyView).show(
                        false, "压缩失败了！", null, "重试",
                        View.OnClickListener {
                            (getCachedView(R.id.empty_view) as QMUIEmptyView)
                                .show(true, "正在压缩...", null, null, null)
                            // The retry writes to the same output path as the failed attempt.
                            startCompress()
                        }
                    )
                }
            }

            override fun onSuccess() {
                runOnUiThread {
                    // A result that is not smaller than the source counts as a failed compression
                    if (File(outputPath).length() >= File(getMediaModel().path).length()) {
                        FileCache.deleteFile(outputPath)
                        (getCachedView(R.id.empty_view) as QMUIEmptyView)
                            .show(false, "非常抱歉，此视频好像压缩不成功！", null, null, null)
                        return@runOnUiThread
                    }

                    (getCachedView(R.id.top_bar) as QMUITopBarLayout)
                        .addRightTextButton("保存", PlayerR.id.top_bar_right_text)
                        .setOnClickListener {
                            // The save button does not copy directly; it first asks for storage
                            // permission.
                            requestStoragePermission()
                        }

                    (getCachedView(R.id.empty_view) as QMUIEmptyView).show("压缩成功~", null)

                    initVideoPreview()
                }
            }

            override fun onProgress(float: Float) {
                // Values above 1 are ignored, so the label stays within 0 to 100%; for example,
                // 0.456 shows "45%".
                if (float > 1) return
                (getCachedView(R.id.empty_view) as QMUIEmptyView)
                    .show(true, "正在压缩...${(float * 100).toInt()}%", null, null, null)
            }
        })
    }

    private fun initVideoPreview() {
        val editText = getCachedView(R.id.et_compress) as EditText
        editText.visibility = View.VISIBLE
        // Prefills the name field with the output name up to its first dot, for example
        // "compress_abc".
        editText.setText(outputName.substring(0, outputName.indexOf(".")))

        val videoFrame = getCachedView(R.id.fl_video) as FrameLayout
        videoFrame.visibility = View.VISIBLE

        val videoView = getCachedView(R.id.video_view) as VideoView
        videoView.setVideoPath(outputPath)
        // When playback ends, the play button reappears and the preview rewinds to 100 ms.
        videoView.setOnCompletionListener {
            (getCachedView(R.id.ib_video_play) as QMUIAlphaImageButton).visibility = View.VISIBLE
            playPosition = 100
            (getCachedView(R.id.video_view) as VideoView).seekTo(playPosition)
        }
        videoView.seekTo(playPosition)

        // Tapping the video toggles between play and pause, and the play button is shown only
        // while paused.
        videoView.setOnClickListener {
            val player = getCachedView(R.id.video_view) as VideoView
            if (player.isPlaying) {
                player.pause()
                (getCachedView(R.id.ib_video_play) as QMUIAlphaImageButton).visibility = View.VISIBLE
            } else {
                player.start()
                (getCachedView(R.id.ib_video_play) as QMUIAlphaImageButton).visibility = View.GONE
            }
        }

        (getCachedView(R.id.ib_video_play) as QMUIAlphaImageButton).setOnClickListener {
            (getCachedView(R.id.video_view) as VideoView).start()
            (getCachedView(R.id.ib_video_play) as QMUIAlphaImageButton).visibility = View.GONE
        }
    }

    /**
     * Finds each id with findViewById once and returns the cached view on later calls; callers
     * cast the result straight to the expected widget type.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var result = viewCache?.get(id)
        if (result == null) {
            result = findViewById<View>(id)
            viewCache?.put(id, result)
        }

        return result
    }

    override fun onDestroy() {
        // Also runs after a successful save, when the cache file is already gone, and without a
        // video, when no path was set.
        if (::outputPath.isInitialized) FileCache.deleteFile(outputPath)
        super.onDestroy()
    }

    override fun onPause() {
        val videoView = getCachedView(R.id.video_view) as VideoView
        // Saves the position for onResume; 0 becomes 100, the same value used by the other resets.
        playPosition = videoView.currentPosition
        if (playPosition == 0) {
            playPosition = 100
        }
        (getCachedView(R.id.ib_video_play) as QMUIAlphaImageButton).visibility = View.VISIBLE

        if (videoView.isPlaying) {
            videoView.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (getCachedView(R.id.video_view) as VideoView).seekTo(playPosition)
    }

    override fun handleBackPressed() {
        val emptyView = getCachedView(R.id.empty_view) as QMUIEmptyView
        // The loading state is shown during compression and during saving, so back is refused with
        // a dialog until it ends.
        if (emptyView.isLoading) {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("正在压缩或保存中，请稍后！")
                addAction("确定", DismissListener)
            }.show()
            return
        }

        super.handleBackPressed()
    }
}
