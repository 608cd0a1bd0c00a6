/*
 * Shows the signed-in member's avatar, nickname, phone and invite code, plus shortcuts to the
 * order, refund, review, collection, history, winery, phone and settings screens. Each time the
 * fragment resumes, it first paints the member cached in MemberManager. Then, when a token exists,
 * it fetches fresh member info, stores it back into MemberManager and paints again. Within this
 * class, showMember is the only code that writes the header views, and it needs the avatar view to
 * exist.
 */
package com.telvoro.winery.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ad.interstitial.MemberManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.TitleBarFragment
import com.telvoro.winery.http.api.MemberInfoApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.MemberBean
import com.telvoro.winery.ui.activity.MineOrderProgressActivity
import com.telvoro.winery.ui.activity.MineWineryActivity
import com.telvoro.winery.ui.activity.MyCollectionActivity
import com.telvoro.winery.ui.activity.MyEvaluationActivity
import com.telvoro.winery.ui.activity.MyOrderActivity
import com.telvoro.winery.ui.activity.MyTracksActivity
import com.telvoro.winery.ui.activity.OrderListActivity
import com.telvoro.winery.ui.activity.PhoneResetActivity
import com.telvoro.winery.ui.activity.RefundListActivity
import com.telvoro.winery.ui.activity.SettingActivity

/**
 *  我的：会员头像、昵称，以及设置和各个功能的入口
 */
class MineFragment : TitleBarFragment<AppActivity>() {

    companion object {

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    private val avatarView: ImageView? by lazy { findViewById(R.id.iv_mine_avatar) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_mine_name) }
    private val phoneView: TextView? by lazy { findViewById(R.id.tv_mine_phone) }
    private val inviteView: TextView? by lazy { findViewById(R.id.tv_mine_invite_code) }

    override fun getLayoutId(): Int = R.layout.mine_fragment

    override fun initView() {
        setOnClickListener(R.id.sb_mine_order, R.id.sb_mine_my_orders, R.id.sb_mine_order_progress, R.id.sb_mine_refund,
            R.id.sb_mine_evaluation, R.id.sb_mine_collection, R.id.sb_mine_tracks,
            R.id.sb_mine_winery, R.id.sb_mine_phone, R.id.sb_mine_setting)
    }

    /**
     * Loading happens in onFragmentResume instead, so it repeats every time the user returns to
     * this page.
     */
    override fun initData() {}

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // 先显示缓存的会员，再从服务器取最新的
        showMember(MemberManager.getInstance().getMember())
        // Without a token no request is sent, and the cached member, which may be null, stays on
        // screen.
        if (MemberManager.getInstance().getToken().isNullOrEmpty()) {
            return
        }
        EasyHttp.get(this).api(MemberInfoApi()).request(object : HttpCallback<HttpData<MemberBean>>(this) {

            // These empty overrides replace the base callback's start and end handling for this
            // request.
            override fun onStart(call: okhttp3.Call?) {}

            override fun onEnd(call: okhttp3.Call?) {}

            override fun onSucceed(result: HttpData<MemberBean>) {
                // A response without data leaves both the cache and the screen as they were.
                val member = result.getData() ?: return
                MemberManager.getInstance().saveMember(member)
                showMember(member)
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_mine_order -> OrderListActivity.start(requireContext(), 0)
            R.id.sb_mine_my_orders -> startActivity(MyOrderActivity.createIntent(requireContext()))
            R.id.sb_mine_order_progress -> MineOrderProgressActivity.companion.start(requireContext(), 0)
            R.id.sb_mine_refund -> startActivity(RefundListActivity::class.java)
            R.id.sb_mine_evaluation -> startActivity(MyEvaluationActivity::class.java)
            R.id.sb_mine_collection -> startActivity(MyCollectionActivity::class.java)
            R.id.sb_mine_tracks -> startActivity(MyTracksActivity::class.java)
            R.id.sb_mine_winery -> startActivity(MineWineryActivity::class.java)
            R.id.sb_mine_setting -> startActivity(SettingActivity::class.java)
            // The phone comes from the cached member, so it is null when no member is cached.
            R.id.sb_mine_phone -> PhoneResetActivity.start(requireContext(), MemberManager.getInstance().getMember()?.phone)
        }
    }

    private fun showMember(member: MemberBean?) {
        // Returns before touching any view when the avatar view is absent, so name, phone and
        // invite code are not set either.
        val avatar = avatarView ?: return
        // A null or failing avatar URL shows the placeholder. The image is center-cropped and then
        // clipped to a circle.
        GlideApp.with(this)
            .load(member?.avatar)
            .placeholder(R.drawable.avatar_placeholder_ic)
            .error(R.drawable.avatar_placeholder_ic)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(avatar)
        // A null or empty nickname falls back to the mine_no_name text.
        nameView?.text = if (member?.nickname.isNullOrEmpty()) getString(R.string.mine_no_name) else member?.nickname
        phoneView?.text = member?.phone
        // A missing invite code is formatted as an empty string instead of being left out.
        inviteView?.text = getString(R.string.mine_invite_code, member?.inviteCode ?: "")
    }
}
