/*
 * Shows a centred, non-cancelable dialog with another user's avatar, name, level, tag icon,
 * integral value and WeChat/QQ handles. Callers fill it in through chained setters that each
 * return the builder. Views are looked up lazily, so each lookup runs only after the init block
 * has set the content layout. An empty handle shows placeholder text, a different icon and a
 * disabled copy button. An enabled button copies whatever text the matching handle view shows at
 * that moment to the clipboard.
 */
package app.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import app.apisign.ClipboardUtils
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.base.BaseDialog
import com.telvoro.winery.other.AppConfig.DialogDefaults
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.telvoro.winery.R

/**
 *    desc   : 对方信息弹窗
 */
class ContactDialogs {

    /**
     * A type of 1 hides the integral row; any other value, including the default 0, leaves it
     * visible.
     */
    class ContactDialog(context: Context, type: Int = 0) : BaseDialog.Builder<ContactDialog>(context),
        ToastAction {

        /**
         * Each lazy lookup runs once and keeps its first result, so these views must only be read
         * after setContentView in init has run.
         */
        private val qqIcon: ImageView? by lazy {
            findViewById(R.id.iv_qq)
        }

        private val wxIcon: ImageView? by lazy {
            findViewById(R.id.iv_wx)
        }

        private val nameView: TextView? by lazy {
            findViewById(R.id.tv_name)
        }

        private val levelNameView: TextView? by lazy {
            findViewById(R.id.tv_level_name)
        }

        private val tagView: ImageView? by lazy {
            findViewById(R.id.iv_tag)
        }

        private val integralLayout: LinearLayout? by lazy {
            findViewById(R.id.ll_integral)
        }

        private val integralText: TextView? by lazy {
            findViewById(R.id.tv_integral)
        }

        private val wxText: TextView? by lazy {
            findViewById(R.id.tv_wx)
        }

        private val qqText: TextView? by lazy {
            findViewById(R.id.tv_qq)
        }

        private val wxButton: Button? by lazy {
            findViewById(R.id.btn_wx)
        }

        private val qqButton: Button? by lazy {
            findViewById(R.id.btn_qq)
        }

        private val avatarView: ImageView? by lazy {
            findViewById(R.id.iv_avatar)
        }

        init {
            // This must come before any lazy view is touched, because the integral row lookup
            // below depends on this layout.
            setContentView(R.layout.zillinoaire_contact_dialog)
            val dialogMargin = DialogDefaults.horizontal()
            setHorizontal(dialogMargin)
            setGravity(Gravity.CENTER)
            // With cancel disabled, the close icon's dismiss in onClick is this class's own way to
            // close the dialog.
            setCancelable(false)
            // Routes the close icon and both copy buttons to onClick.
            setOnClickListener(R.id.iv_close, R.id.btn_wx, R.id.btn_qq)
            if (type == 1) {
                integralLayout?.visibility = View.GONE
            }
        }

        fun setAvatar(url: String?): ContactDialog {
            // The image is center-cropped and then circle-cropped, in that order. avatarView is
            // asserted non-null, so this throws if the layout has no iv_avatar.
            GlideApp.with(context).load(url)
                .transform(MultiTransformation(CenterCrop(), CircleCrop())).into(avatarView!!)
            return this
        }

        fun setLevelName(levelName: String?): ContactDialog {
            levelNameView?.text = levelName
            return this
        }

        fun setIntegral(integral: String?): ContactDialog {
            integralText?.text = integral
            return this
        }

        fun setTagIcon(icon: Int?): ContactDialog {
            // A null icon is passed on as resource id 0.
            tagView?.setImageResource(icon ?: 0)
            return this
        }

        fun setName(name: String?): ContactDialog {
            nameView?.text = name
            return this
        }

        fun setWx(wx: String?): ContactDialog {
            // TextUtils.isEmpty is true for both null and "", so setWx(null) and setWx("") both
            // show "暂未填写", switch to the _g_ icon and disable the copy button.
            if (TextUtils.isEmpty(wx)) {
                wxText?.text = "暂未填写"
                wxIcon?.setImageResource(R.drawable.social_wx_tag_g_ic)
                wxButton?.isEnabled = false
            } else {
                wxText?.text = wx
                wxIcon?.setImageResource(R.drawable.social_wx_tag_ic)
                wxButton?.isEnabled = true
            }
            return this
        }

        fun setQq(qq: String?): ContactDialog {
            // Follows the same rule as setWx, applied to the QQ row.
            if (TextUtils.isEmpty(qq)) {
                qqText?.text = "暂未填写"
                qqIcon?.setImageResource(R.drawable.social_qq_tag_g_ic)
                qqButton?.isEnabled = false
            } else {
                qqText?.text = qq
                qqIcon?.setImageResource(R.drawable.social_qq_tag_ic)
                qqButton?.isEnabled = true
            }
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_close -> dismiss()
                R.id.btn_wx -> {
                    // Copies the text currently displayed, which is the handle from setWx. A
                    // disabled button receives no clicks, so the placeholder text is not copied
                    // this way.
                    ClipboardUtils.copy(getContext(), wxText?.text.toString())
                    toast("已复制")
                }
                R.id.btn_qq -> {
                    ClipboardUtils.copy(getContext(), qqText?.text.toString())
                    toast("已复制")
                }
            }
        }
    }
}
