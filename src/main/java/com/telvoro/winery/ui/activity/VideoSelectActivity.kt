/*
 * Lists the device's video files, newest first, in a one-column list. The user picks up to
 * maxSelect of them, or records one with CameraActivity, and confirms with the title bar's right
 * button. The chosen paths go back as a string list, and the companion's result callback sends
 * them to OnVideoSelectListener. The videos and selected lists are shared by item taps, camera
 * captures and the title counter.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ArrayAdapter
import android.widget.GridView
import com.hjq.bar.TitleBar
import com.telvoro.base.BaseActivity
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import org.aspectj.lang.JoinPoint
import java.io.File

/**
 *  视频选择：相册里的视频，或用相机录一段
 */
class VideoSelectActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_MAX_SELECT = "maxSelect"
        private const val INTENT_KEY_OUT_VIDEO_LIST = "videoList"

        fun start(activity: BaseActivity, maxSelect: Int, listener: OnVideoSelectListener?) {
            startAdvised(this, activity, maxSelect, listener, null)
        }

        /** 权限检查之后的入口（VideoSelectAltLaunch） */
        fun startAdvised(companion: Companion, activity: BaseActivity, maxSelect: Int, listener: OnVideoSelectListener?, joinPoint: JoinPoint?) {
            start(companion, activity, maxSelect, listener, joinPoint)
        }

        /** 打开选择页，选好后回调 listener（VideoSelectLaunch） */
        fun start(companion: Companion, activity: BaseActivity, maxSelect: Int, listener: OnVideoSelectListener?, joinPoint: JoinPoint?) {
            // A maxSelect below 1 throws IllegalArgumentException before any intent is built.
            require(maxSelect >= 1) { "are you ok?" }
            val intent = Intent(activity, VideoSelectActivity::class.java).putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect)
            // Any non-OK result, missing data or empty list calls onCancel. Only a non-empty list
            // reaches onSelected.
            activity.startActivityForResult(intent) { resultCode, data ->
                val list = data?.getStringArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST)
                if (resultCode == Activity.RESULT_OK && !list.isNullOrEmpty()) {
                    listener?.onSelected(list)
                } else {
                    listener?.onCancel()
                }
            }
        }
    }

    interface OnVideoSelectListener {

        fun onSelected(data: MutableList<String>)

        fun onCancel() {}
    }

    private val gridView: GridView? by lazy { findViewById(R.id.gv_media_select) }
    /**
     * The value 1 is also the fallback when the intent carries no maxSelect extra.
     */
    private var maxSelect = 1
    private val videos = ArrayList<String>()
    private val selected = ArrayList<String>()
    /**
     * The adapter wraps the videos list itself, so additions to videos show after
     * notifyDataSetChanged.
     */
    private val adapter by lazy { ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, videos) }

    override fun getLayoutId(): Int = R.layout.media_select_activity

    override fun initView() {
        maxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, maxSelect)
        gridView?.numColumns = 1
        gridView?.adapter = adapter
        // The position indexes videos directly, because the adapter shows that list in the same
        // order.
        gridView?.setOnItemClickListener { _, _, position, _ -> toggle(videos[position]) }
        setOnClickListener(R.id.btn_media_select_camera)
        updateTitle()
    }

    override fun initData() {
        // Asks the external video store for file paths only, sorted by modification date with the
        // newest first.
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA),
            null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use {
            while (it.moveToNext()) {
                // Null paths, and paths that no longer point to a file, are skipped.
                it.getString(0)?.takeIf { path -> File(path).isFile }?.let { path -> videos.add(path) }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun toggle(path: String) {
        // remove returns true when the path was already selected, so a second tap deselects it.
        // For example, with maxSelect 2 and two picked, tapping a third video shows the hint and
        // changes nothing.
        if (!selected.remove(path)) {
            if (selected.size >= maxSelect) {
                toast(getString(R.string.image_select_max_hint, maxSelect))
                return
            }
            selected.add(path)
        }
        updateTitle()
    }

    private fun updateTitle() {
        // The right title shows the selected count and the limit. Every change to selected goes
        // through here.
        getTitleBar()?.setRightTitle(getString(R.string.image_select_done, selected.size, maxSelect))
    }

    override fun onClick(view: View) {
        if (view.id != R.id.btn_media_select_camera) return
        CameraActivity.companion.start(this, true, object : CameraActivity.OnCameraListener {
            override fun onCaptured(file: File) {
                // The recorded file goes to the top of the list, to match the newest-first order.
                videos.add(0, file.path)
                adapter.notifyDataSetChanged()
                // The new recording is auto-selected only while there is room. Otherwise it is
                // only listed.
                if (selected.size < maxSelect) selected.add(file.path)
                updateTitle()
            }

            override fun onCancel() {}

            override fun onError(message: String) {
                toast(message)
            }
        })
    }

    /**
     * The right title button confirms the choice, and an empty selection is refused with a toast.
     */
    override fun onRightClick(titleBar: TitleBar) {
        if (selected.isEmpty()) {
            toast(R.string.image_select_empty)
            return
        }
        // The result carries the selected list in the order the user picked the paths.
        setResult(RESULT_OK, Intent().putStringArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST, selected))
        finish()
    }
}
