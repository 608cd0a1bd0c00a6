/*
 * Lists the device's images from MediaStore, newest first, in a grid where taps toggle selection
 * up to maxSelect. A camera photo is put first and selected. The right title button returns the
 * selected paths as the activity result. start launches the page for a result and calls onSelected
 * only for RESULT_OK with a non-empty list, and onCancel otherwise.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import com.hjq.bar.TitleBar
import com.telvoro.base.BaseActivity
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.glide.GlideApp
import org.aspectj.lang.JoinPoint
import java.io.File

/**
 *  图片选择：相册里的图片，或用相机拍一张
 */
class ImageSelectActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_MAX_SELECT = "maxSelect"
        private const val INTENT_KEY_OUT_IMAGE_LIST = "imageList"

        fun start(activity: BaseActivity, maxSelect: Int, listener: OnPhotoSelectListener?) {
            startAdvised(this, activity, maxSelect, listener, null)
        }

        /** 权限检查之后的入口（ImageSelectAltLaunch） */
        fun startAdvised(companion: Companion, activity: BaseActivity, maxSelect: Int, listener: OnPhotoSelectListener?, joinPoint: JoinPoint?) {
            start(companion, activity, maxSelect, listener, joinPoint)
        }

        /** 打开选择页，选好后回调 listener（ImageSelectLaunch） */
        fun start(companion: Companion, activity: BaseActivity, maxSelect: Int, listener: OnPhotoSelectListener?, joinPoint: JoinPoint?) {
            // Throws IllegalArgumentException when maxSelect is below 1.
            require(maxSelect >= 1) { "are you ok?" }
            val intent = Intent(activity, ImageSelectActivity::class.java).putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect)
            activity.startActivityForResult(intent) { resultCode, data ->
                val list = data?.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST)
                // A back press or an empty result goes to onCancel.
                if (resultCode == Activity.RESULT_OK && !list.isNullOrEmpty()) {
                    listener?.onSelected(list)
                } else {
                    listener?.onCancel()
                }
            }
        }
    }

    interface OnPhotoSelectListener {

        fun onSelected(data: MutableList<String>)

        fun onCancel() {}
    }

    private val gridView: GridView? by lazy { findViewById(R.id.gv_media_select) }
    /**
     * Stays 1 when the intent carries no limit.
     */
    private var maxSelect = 1
    private val allImages = ArrayList<String>()
    private val selected = ArrayList<String>()

    /**
     * Each cell reuses the recycled ImageView when there is one, and its alpha is set every time
     * so a reused view never keeps a stale selection.
     */
    private val adapter = object : BaseAdapter() {
        override fun getCount() = allImages.size
        override fun getItem(position: Int) = allImages[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = (convertView as? ImageView) ?: ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Rows are 100dp high, for example 300 px at density 3.0.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (100 * resources.displayMetrics.density).toInt())
            }
            GlideApp.with(view).load(File(allImages[position])).into(view)
            // 选中的图片半透明
            view.alpha = if (selected.contains(allImages[position])) 0.5f else 1f
            return view
        }
    }

    override fun getLayoutId(): Int = R.layout.media_select_activity

    override fun initView() {
        // Read in initView so updateTitle can already show "0/max".
        maxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, maxSelect)
        gridView?.adapter = adapter
        gridView?.setOnItemClickListener { _, _, position, _ -> toggle(allImages[position]) }
        setOnClickListener(R.id.btn_media_select_camera)
        updateTitle()
    }

    override fun initData() {
        // Reads only the file path column, newest modified first. A null cursor adds nothing, and
        // use closes the cursor.
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA),
            null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use {
            while (it.moveToNext()) {
                // Keeps only paths that still exist as regular files.
                it.getString(0)?.takeIf { path -> File(path).isFile }?.let { path -> allImages.add(path) }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun toggle(path: String) {
        // A path that is already selected is deselected. remove returns true only when it was in
        // the list.
        if (selected.remove(path)) {
            updateTitle()
            return
        }
        // When the limit is reached, a toast names the limit and the selection is left unchanged.
        if (selected.size >= maxSelect) {
            toast(getString(R.string.image_select_max_hint, maxSelect))
            return
        }
        selected.add(path)
        updateTitle()
    }

    private fun updateTitle() {
        // Refreshes the grid so alpha follows the selection, then shows "selected/max" on the
        // right title.
        adapter.notifyDataSetChanged()
        getTitleBar()?.setRightTitle(getString(R.string.image_select_done, selected.size, maxSelect))
    }

    override fun onClick(view: View) {
        if (view.id != R.id.btn_media_select_camera) return
        CameraActivity.companion.startImageCapture(this, object : CameraActivity.OnCameraListener {
            override fun onCaptured(file: File) {
                // 拍到的照片放在最前面并选中
                allImages.add(0, file.path)
                // When the selection is full, the most recently chosen path is dropped so the new
                // photo can still be selected. For example, with max 3 and 3 chosen, the third is
                // replaced.
                if (selected.size >= maxSelect) selected.removeAt(selected.size - 1)
                selected.add(file.path)
                updateTitle()
            }

            override fun onCancel() {}

            override fun onError(message: String) {
                toast(message)
            }
        })
    }

    override fun onRightClick(titleBar: TitleBar) {
        if (selected.isEmpty()) {
            toast(R.string.image_select_empty)
            return
        }
        // Returns the paths in the order they were selected.
        setResult(RESULT_OK, Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selected))
        finish()
    }
}
