/*
 * Lets the signed-in member change their avatar, nickname, sex and birthday. initData fills the
 * rows from the member cached in MemberManager, and initView routes clicks on the four rows to
 * onClick. onClick opens a picker or dialog for each row and sends the choice to the server with
 * an HTTP PUT. The cached member, the row and RESULT_OK are touched only in the success callbacks.
 * Avatar and nickname changes are written into the cached member and saved, while sex and birthday
 * changes update the row and then call MemberManager's refresh.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.telvoro.base.BaseDialog
import com.telvoro.widget.layout.SettingBar
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.MemberAvatarApi
import com.telvoro.winery.http.api.MemberNameApi
import com.telvoro.winery.http.api.MemberProfileApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.ui.dialog.DateDialog
import com.telvoro.winery.ui.dialog.SelectDialog
import com.telvoro.winery.aop.SingleClick
import app.apisign.PictureHelper
import app.apisign.UploadHelper
import com.telvoro.winery.http.glide.GlideApp
import ad.interstitial.MemberManager
import app.ui.dialog.InputDialogs

/**
 *
 * 功能描述：设置头像，昵称，生日，性别
 */

class SettingUserInfoActivity : AppActivity(){

    /**
     * Views are looked up lazily on first use. avatarView is dereferenced with !! in initData and
     * AvatarUpdateCallback, so the layout must contain iv_avatar.
     */
    private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
    private val nameView: SettingBar? by lazy { findViewById(R.id.sb_name) }
    private val sexView: SettingBar? by lazy { findViewById(R.id.sb_sex) }
    private val birthView: SettingBar? by lazy { findViewById(R.id.sb_date_birth) }

    /**
     * Set to the first uploaded URL just before modifyAvatarApi runs. AvatarUpdateCallback loads
     * the image from this field rather than from its own url, and on the onClick path both hold
     * the same value.
     */
    private var avatarUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.setting_userinfo_activity;
    }

    override fun initData() {

        // CenterCrop first fills the square target, and CircleCrop then masks it to a circle. The
        // same chain is used again after an upload.
        GlideApp.with(this)
            .load(MemberManager.getInstance().getMember()?.avatar)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(avatarView!!)

        nameView?.setRightText(MemberManager.getInstance().getMember()?.nickname)
        // Only sex == 1 shows "男". Any other value, or a missing member, shows "女". The sex dialog
        // below sends 1 or 2.
        sexView?.setRightText(if (MemberManager.getInstance().getMember()
                                    ?.sex == 1
        ) "男" else "女")

        // A null, empty or "0" birthday shows the default "1990-01-01". That text is only
        // displayed and is never sent to the server.
        if (MemberManager.getInstance().getMember()?.birthday.isNullOrEmpty() ||
                "0" == MemberManager.getInstance().getMember()
                        ?.birthday
        ) {
            birthView?.setRightText("1990-01-01")
        } else {
            birthView?.setRightText(MemberManager.getInstance().getMember()?.birthday)
        }

    }

    override fun initView() {
        // These four ids must match the branches of the when in onClick.
        setOnClickListener(
            R.id.sb_avatar,
            R.id.sb_name,
            R.id.sb_sex,
            R.id.sb_date_birth
        )
    }

    /**
     * A private nested class, not inner, so it receives the activity explicitly. Being nested lets
     * it still reach private members such as avatarView.
     */
    private class AvatarUpdateCallback(
        private val url: String?,
        private val activity: SettingUserInfoActivity
    ) : HttpCallback<HttpData<Any>>(activity) {

        override fun onSucceed(data: HttpData<Any>) {
            // The cached member is updated before saveCurrentUser, so the saved copy includes the
            // new avatar.
            MemberManager.getInstance().getMember()?.avatar = url
            GlideApp.with(activity)
                .load(activity.avatarUrl)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(activity.avatarView!!)
            MemberManager.getInstance().saveCurrentUser()
            activity.setResult(Activity.RESULT_OK)
        }

    }

    /**
     * Same shape as AvatarUpdateCallback. The row and the cached member change only after the
     * server accepts the nickname.
     */
    private class NameUpdateCallback(
        private val nickname: String?,
        private val activity: SettingUserInfoActivity
    ) : HttpCallback<HttpData<Any>>(activity) {

        override fun onSucceed(data: HttpData<Any>) {
            MemberManager.getInstance().getMember()?.nickname = nickname
            activity.nameView?.setRightText(nickname)
            MemberManager.getInstance().saveCurrentUser()
            activity.setResult(Activity.RESULT_OK)
        }

    }

    /**
     * The request is bound to this activity. Nothing local changes until
     * AvatarUpdateCallback.onSucceed runs.
     */
    fun modifyAvatarApi(avatar: String?) {
        EasyHttp.put(this)
            .api(MemberAvatarApi(avatar))
            .request(AvatarUpdateCallback(avatar, this))
    }

    fun modifyNameApi(nickname: String?) {
        EasyHttp.put(this)
            .api(MemberNameApi(nickname))
            .request(NameUpdateCallback(nickname, this))
    }

    /**
     * A changed sex or birthday: once the server has it, the row shows it and the cached member is
     * fetched again.
     */
    fun modifyProfileApi(api: MemberProfileApi, shown: () -> Unit) {
        EasyHttp.put(this)
            .api(api)
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(data: HttpData<Any>) {
                    shown()
                    MemberManager.getInstance().refresh()
                    setResult(Activity.RESULT_OK)
                }
            })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_avatar -> { //头像

                // Every selected item is handed to UploadHelper, but only the first returned URL
                // becomes the avatar.
                PictureHelper.openOptionalCropSelector(this, true, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        UploadHelper.INSTANCE.uploadMediaList(
                            getActivity(),
                            result,
                            object : UploadHelper.UploadCallback() {
                                override fun onSuccess(urls: List<String>) {
                                    avatarUrl = urls[0]
                                    modifyAvatarApi(avatarUrl)
                                }

                                // Upload failures only show a toast. The server and the cache are
                                // left untouched.
                                override fun onError(message: String?) {
                                    toast(message)
                                }

                            })
                    }

                    // Cancelling the picker does nothing.
                    override fun onCancel() {

                    }

                })
            }
            R.id.sb_name -> { //昵称

                InputDialogs.InputDialog(this)
                    .setTitle("修改昵称")
                    .setHint("请输入2-12字昵称")
                    .setRegex("[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*")
                    .setConfirmText(getString(R.string.common_confirm))
                    .setCancelText(getString(R.string.common_cancel))
                    .setCancelable(false)
                    .setListener(object : InputDialogs.Listener {

                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            // Length counts UTF-16 chars, so "ab" passes and a 13-char name
                            // triggers the toast showing 13. The dialog stays open on failure
                            // because dismiss is called only in the valid branch.
                            if (content.length >= 2 && content.length <= 12) {
                                dialog?.dismiss()
                                modifyNameApi(content)
                            } else {
                                toast("请输入2-12字昵称,当前已输入 ${content.length} 字");
                            }
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }

                    })
                    .show()
            }

            R.id.sb_sex -> { //性别选择

                SelectDialog.Builder(this)
                    .setTitle("性别")
                    .setList("男", "女")
                    .setSingleSelect()
                    .setSelect(0)
                    .setListener(object : SelectDialog.OnListener<String> {
                        override fun onCancel(dialog: BaseDialog?) {
                            toast("取消了")
                        }

                        override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, String>) {
                            // With single select the map holds at most one entry. An empty map
                            // sends nothing.
                            val iterator = data.values.iterator()
                            if (iterator.hasNext()) {
                                val sex = iterator.next()
                                // Choosing the sex already shown on the row sends no request.
                                if (sex == sexView?.getRightText()) {
                                    return
                                }
                                // "男" maps to 1 and anything else to 2, matching the display rule
                                // in initData.
                                modifyProfileApi(MemberProfileApi().setSex(if (sex == "男") 1 else 2)) { sexView?.setRightText(sex) }
                            }
                        }

                    })
                    .show()

            }

            R.id.sb_date_birth -> { //生日
                DateDialog.Builder(this)
                    .setTitle("出生日期")
                    .setListener(object : DateDialog.DateListener {
                        override fun onCancel(dialog: BaseDialog?) {
                            toast("取消了")
                        }

                        override fun onDateSet(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // Builds year-month-day, padding month and day below 10 with a leading
                            // zero. For example, 1995, 3, 7 becomes "1995-03-07".
                            val selectDay = StringBuffer()
                            selectDay.append(year.toString())
                                .append("-")
                                .append(if (month >= 10) month.toString() else "0$month")
                                .append("-")
                                .append(if (day >= 10) day.toString() else "0$day")
                            // Compares against the stored birthday, not the row text. With a
                            // stored "0", picking the default date 1990-01-01 still sends a
                            // request.
                            if (selectDay.toString() ==
                                MemberManager.getInstance().getMember()
                                    ?.birthday
                            ) {
                                return
                            }
                            // The row is set inside the callback, so it changes only once the
                            // server accepts the date.
                            modifyProfileApi(MemberProfileApi().setBirthday(selectDay.toString())) {
                                birthView?.setRightText(selectDay.toString())
                            }
                        }

                    })
                    .show()
            }
        }
    }
}
