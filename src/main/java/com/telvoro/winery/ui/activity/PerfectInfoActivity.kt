/*
 * Screen where the user sets an avatar and a nickname. The avatar runs through the picker,
 * AvatarPickCallback, an upload, PickedUrlsCallback and the avatar PUT, ending in
 * AvatarModifyCallback. The name is sent only when confirm is tapped, through NameModifyCallback.
 * headUrl is the state these callbacks share: PickedUrlsCallback writes it on upload success, and
 * checkConfirm and the confirm click read it. So the avatar is saved on its own, before the name.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.aop.SingleClick
import app.apisign.PictureHelper
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.MemberAvatarApi
import com.telvoro.winery.http.api.MemberNameApi
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp

/**
 * 完善信息
 */
class PerfectInfoActivity : AppActivity() {
    internal val ivUserHead: ImageView? by lazy { findViewById<ImageView>(R.id.iv_user_head) }
    private val etUserName: EditText? by lazy { findViewById<EditText>(R.id.et_user_name) }
    private val tvConfirm: TextView? by lazy { findViewById<TextView>(R.id.tv_confirm) }
    /**
     * Empty means no avatar yet; it is set from the launch extras in initView and replaced by
     * PickedUrlsCallback with the uploaded URL.
     */
    var headUrl: String? = ""
    private var name: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.perfect_info_activity
    }

    override fun initView() {
        // Reads the values under the same keys that start() puts into the Intent.
        headUrl = getString(KEY_HEAD)
        name = getString(KEY_NAME)
        if (!TextUtils.isEmpty(headUrl)) {
            GlideApp.with(this).load(headUrl)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(ivUserHead!!)
        }
        if (!TextUtils.isEmpty(name)) {
            etUserName?.setText(name)
        }
        setOnClickListener(
                ivUserHead,
                tvConfirm
        )
        // Confirm is enabled only while both an avatar URL and a non-blank trimmed name exist;
        // this re-checks on typing, after the prefill and after the avatar is saved.
        etUserName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                checkConfirm()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }
        })
        checkConfirm()
    }

    internal fun checkConfirm() {
        // The name is trimmed, so a name of only spaces leaves confirm disabled; headUrl is
        // checked as it stands.
        val userName = etUserName!!.text.toString().trim()
        tvConfirm?.isEnabled = !TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty(userName)
    }

    /**
     * Called by PickedUrlsCallback once the upload returns a URL; the response is handled by
     * AvatarModifyCallback.
     */
    fun modifyAvatarApi(avatar: String?) {
        EasyHttp.put(this)
                .api(MemberAvatarApi(avatar))
                .request(AvatarModifyCallback(avatar, this@PerfectInfoActivity))
    }

    fun modifyNameApi(nickname: String?) {
        EasyHttp.put(this)
                .api(MemberNameApi(nickname))
                .request(NameModifyCallback(nickname, this@PerfectInfoActivity))
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // Opens the image selector with the flag true; the chosen images go to
            // AvatarPickCallback.
            R.id.iv_user_head -> PictureHelper.openOptionalCropSelector(this, true, AvatarPickCallback(this@PerfectInfoActivity))
            R.id.tv_confirm -> {
                var message: String? = null
                if (TextUtils.isEmpty(headUrl)) {
                    message = "请选择头像"
                } else {
                    val userName = etUserName!!.text.toString().trim()
                    if (TextUtils.isEmpty(userName)) {
                        message = "请输入昵称"
                    } else {
                        // Length is counted on the trimmed text in UTF-16 units: " ab " trims to
                        // "ab", length 2, and is sent, while a 13-character name gets the range
                        // message.
                        if (userName.length < 2 || userName.length > 12) {
                            message = "请输入2-12字昵称"
                        } else {
                            modifyNameApi(userName)
                            // Returns so the toast below is skipped; only validation failures
                            // reach it.
                            return
                        }
                    }
                }
                toast(message)
            }
        }
    }

    override fun initData() {

    }

    companion object {
        const val KEY_NAME = "name"
        const val KEY_HEAD = "head"

        fun start(context: Context, headUrl: String?, userName: String?) {
            val intent = Intent(context, PerfectInfoActivity::class.java)
            intent.putExtra(KEY_NAME, userName)
            intent.putExtra(KEY_HEAD, headUrl)
            // A non-Activity context has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
