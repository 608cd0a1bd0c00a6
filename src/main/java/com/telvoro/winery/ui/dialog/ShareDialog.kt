/*
 * Shares a web link, with its title, description and an optional thumbnail, to a WeChat friend or
 * to Moments, and passes the result callback on to WeChatManager. The two content setters
 * overwrite each other: setShareContent keeps a ready bitmap and drops any URL, and setShareData
 * does the reverse. Each of the three buttons closes the dialog right after the share starts, so a
 * thumbnail download finishes after the dialog is gone.
 */
package com.telvoro.winery.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import app.wechat.WeChatCallback
import app.wechat.WeChatManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telvoro.base.BaseDialog
import com.telvoro.base.action.AnimAction
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp

/**
 *  分享对话框：把网页链接分享给微信好友或朋友圈
 */
class ShareDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private var url: String? = null
        private var title: String? = null
        private var desc: String? = null

        /** 缩略图，或者缩略图的地址 */
        private var thumb: Bitmap? = null
        private var thumbUrl: String? = null

        private var listener: WeChatCallback? = null

        init {
            setContentView(R.layout.share_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            setOnClickListener(R.id.tv_share_wechat, R.id.tv_share_moment, R.id.tv_share_cancel)
        }

        /**
         * 分享内容，缩略图是现成的图片
         */
        fun setShareContent(url: String?, title: String?, desc: String?, thumb: Bitmap?): Builder {
            this.url = url
            this.title = title
            this.desc = desc
            this.thumb = thumb
            // With the URL cleared, a null bitmap here means sharing with no thumbnail, not a
            // download left over from an earlier setShareData.
            thumbUrl = null
            return this
        }

        /**
         * 分享内容，缩略图是图片地址
         */
        fun setShareData(url: String?, title: String?, desc: String?, imgUrl: String?): Builder {
            this.url = url
            this.title = title
            this.desc = desc
            // With thumb cleared, share() takes the download branch whenever imgUrl is not empty.
            thumb = null
            thumbUrl = imgUrl
            return this
        }

        fun setListener(listener: WeChatCallback?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_share_wechat -> share(false)
                R.id.tv_share_moment -> share(true)
            }
            // Runs for the cancel button as well as for both share buttons.
            dismiss()
        }

        /**
         * 分享，timeline 为 true 时分享到朋友圈
         */
        private fun share(timeline: Boolean) {
            val manager = WeChatManager(context)
            val imageUrl = thumbUrl
            // A ready bitmap wins. With neither a bitmap nor a URL, the link is shared without a
            // thumbnail.
            if (thumb != null || imageUrl.isNullOrEmpty()) {
                manager.share(url, title, desc, thumb, timeline, listener)
                return
            }
            // 先下载缩略图，下载不了就不带缩略图分享
            GlideApp.with(context).asBitmap().load(imageUrl).into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Shares with the downloaded bitmap as the thumbnail. timeline keeps the
                    // friend or Moments choice made at click time.
                    manager.share(url, title, desc, resource, timeline, listener)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    manager.share(url, title, desc, null, timeline, listener)
                }

                // Nothing keeps the bitmap after the share call, so there is nothing to release
                // here.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }
}
