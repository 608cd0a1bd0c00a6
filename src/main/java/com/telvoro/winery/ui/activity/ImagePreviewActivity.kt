/*
 * Shows a list of image URLs one at a time, with a "current/total" indicator. A tap on the image
 * moves to the next one and wraps around after the last.
 */
package com.telvoro.winery.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.glide.GlideApp
import org.aspectj.lang.JoinPoint

/**
 *  图片预览：点图片看下一张
 */
class ImagePreviewActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_IMAGE_LIST = "imageList"
        private const val INTENT_KEY_IN_IMAGE_INDEX = "imageIndex"

        fun start(context: Context, urls: List<String>, index: Int) {
            start(this, context, urls, index, null)
        }

        /** 打开预览（ImagePreviewLaunch） */
        fun start(companion: Companion, context: Context, urls: List<*>, index: Int, joinPoint: JoinPoint?) {
            // An empty list opens nothing.
            if (urls.isEmpty()) return
            val intent = Intent(context, ImagePreviewActivity::class.java)
                .putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, ArrayList(urls.map { it.toString() }))
                .putExtra(INTENT_KEY_IN_IMAGE_INDEX, index.coerceIn(0, urls.size - 1))
            // A non-Activity context needs a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val imageView: ImageView? by lazy { findViewById(R.id.iv_image_preview) }
    private val indicatorView: TextView? by lazy { findViewById(R.id.tv_image_preview_indicator) }
    private var images: List<String> = emptyList()
    private var index = 0

    override fun getLayoutId(): Int = R.layout.image_preview_activity

    override fun initView() {
        setOnClickListener(imageView)
    }

    override fun initData() {
        // A missing list gives an empty one, and then show does nothing.
        images = getStringArrayList(INTENT_KEY_IN_IMAGE_LIST) ?: emptyList()
        index = getInt(INTENT_KEY_IN_IMAGE_INDEX)
        show()
    }

    private fun show() {
        if (images.isEmpty()) return
        imageView?.let { GlideApp.with(this).load(images[index]).into(it) }
        // The indicator is 1-based, so index 1 of 5 shows "2/5".
        indicatorView?.text = "${index + 1}/${images.size}"
    }

    override fun onClick(view: View) {
        if (images.isEmpty()) return
        // Wraps around: with 3 images, index 2 becomes (2+1)%3 = 0.
        index = (index + 1) % images.size
        show()
    }
}
