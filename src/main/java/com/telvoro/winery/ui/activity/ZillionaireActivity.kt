/*
 * Shows the current member's pledge status above a list of DfwBean entries loaded from
 * MerchantPledgeApi. init wires the clicks, turns off refresh gestures, fills the header from the
 * locally stored member and colours the description's last five characters. initData fetches the
 * server data, refreshes the header, list and description, and stores the user's dfw, which
 * decides the buttons and contact icons. Upgrade and cancel both end by calling initData and
 * setting RESULT_OK, through UpgradeResultListener or CancelConfirmListener with
 * CancelRequestCallback. Tapping a row's commit button opens a contact dialog for that row.
 */
package com.telvoro.winery.ui.activity

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.MerchantPledgeApi
import com.telvoro.winery.http.model.DfwBean
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.MerchantBean
import com.telvoro.winery.ui.adapter.ZillionaireAdapter
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp
import ad.interstitial.MemberManager
import app.ui.dialog.ContactDialogs
import e.common.widget.dialog.confirm.ConfirmDialog
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class ZillionaireActivity : AppListActivity<ZillionaireAdapter, DfwBean>() {
    /**
     * The view lookups are lazy, so each findViewById runs on first access. They must therefore
     * first be read after the layout is set, in init or later.
     */
    private val myView: RelativeLayout? by lazy { findViewById<RelativeLayout>(R.id.rl_my_status) }
    private val avatarView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_avatar) }
    private val levelIconView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_tab_icon) }
    private val levelNameView: TextView? by lazy { findViewById<TextView>(R.id.tv_level_name) }
    private val nameView: TextView? by lazy { findViewById<TextView>(R.id.tv_name) }
    private val wxView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_wx) }
    private val qqView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_qq) }
    private val ransomView: Button? by lazy { findViewById<Button>(R.id.btn_ransom) }
    private val upgradeView: Button? by lazy { findViewById<Button>(R.id.btn_upgrade) }
    private val descView: TextView? by lazy { findViewById<TextView>(R.id.tv_desc) }
    /**
     * Null means the user has no level. The upgrade button forwards this value as it stands.
     */
    private var dfw: DfwBean? = null

    override fun getLayoutId(): Int = R.layout.zillionaire_activity

    override fun init() {
        setOnClickListener(R.id.iv_rule, R.id.iv_close, R.id.tv_desc, R.id.btn_upgrade, R.id.btn_ransom)
        // 配置刷新布局
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)

        adapter?.setOnChildClickListener(R.id.btn_commit) { _, _, position ->
            val item = adapter?.getItem(position)
            ContactDialogs.ContactDialog(getActivity())
                .setLevelName(item?.pledge_level_name)
                .setIntegral("${item!!.amount / 10000}万酒证")
                .setTagIcon(item.icon)
                .setAvatar(item.avatar)
                .setName(item.nickname)
                .setWx(item.wechat)
                .setQq(item.qq)
                .show()
        }

        // Avatar taps inside rows get the empty listener, so they do nothing.
        adapter?.setOnChildClickListener(R.id.iv_avatar, EmptyChildClickListener())

        // The header first shows the locally stored member. initData's success path replaces the
        // avatar and name with server values.
        GlideApp.with(getActivity())
            .load(MemberManager.getInstance().getMember()?.avatar)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(avatarView!!)
        nameView?.text = MemberManager.getInstance().getMember()?.nickname
        // The span covers the last five characters, so a 20-character text is coloured from index
        // 15 to 20.
        val builder = SpannableStringBuilder("${descView?.text}").apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_accent_color)),
                this.length - 5,
                this.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        descView?.text = builder
    }

    /**
     * This is called again by the cancel and upgrade callbacks so the whole page reflects the
     * change.
     */
    override fun initData() {
        EasyHttp.get(this)
            .api(MerchantPledgeApi())
            .request(object : HttpCallback<HttpData<MerchantBean>>(this) {
                override fun onSucceed(result: HttpData<MerchantBean>) {
                    val data = result.data
                    GlideApp.with(getActivity())
                        .load(data?.user?.avatar)
                        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                        .into(avatarView!!)
                    nameView?.text = data?.user?.nickname
                    // An empty server description keeps the text already shown. A non-empty one
                    // gets the five-character suffix "规则详情>" appended, and exactly that suffix is
                    // coloured.
                    if (!TextUtils.isEmpty(data?.desc)) {
                        descView?.text = SpannableStringBuilder(data?.desc).apply {
                            append("规则详情>")
                            setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_accent_color)),
                                this.length - 5,
                                this.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    // This hands the row list to the list base class.
                    setData(data?.list, "")
                    dfw = data?.user?.dfw
                    // Without a level, the header shows the regular-member label and clears the
                    // icon with resource 0. It also hides the cancel button and both contact
                    // icons, and relabels upgrade.
                    if (dfw == null) {
                        levelIconView?.setImageResource(0)
                        levelNameView?.text = getString(R.string.dfw_regular_members)
                        ransomView?.visibility = View.GONE
                        upgradeView?.text = getString(R.string.dfw_upgrade_millionaire)
                        wxView?.visibility = View.GONE
                        qqView?.visibility = View.GONE
                    } else {
                        // The icon is used as a drawable resource id, and a null icon falls back
                        // to 0, which clears the image.
                        levelIconView?.setImageResource(dfw?.icon ?: 0)
                        levelNameView?.text = dfw?.pledge_level_name
                        ransomView?.visibility = View.VISIBLE
                        upgradeView?.text = getString(R.string.dfw_upgrade)
                        // Each contact icon is visible only when its contact value is non-empty.
                        wxView?.visibility = if (TextUtils.isEmpty(dfw!!.wechat)) View.GONE else View.VISIBLE
                        qqView?.visibility = if (TextUtils.isEmpty(dfw!!.qq)) View.GONE else View.VISIBLE
                    }
                }
            })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_rule, R.id.tv_desc -> {
                // The rule icon and the description text both open the same description screen
                // with argument 4.
                DescriptionActivity.companion.startActivity(getActivity(), 4)
            }
            R.id.iv_close -> finish()
            R.id.btn_upgrade -> {
                val activity = getActivity()
                val intent = ZillionaireUpgradeActivity.newIntent(activity, dfw)
                // UpgradeResultListener reloads this page only if the upgrade screen returns
                // RESULT_OK.
                startActivityForResult(intent, UpgradeResultListener(this))
            }
            R.id.btn_ransom -> {
                // 确认后提交取消请求
                ConfirmDialog.Builder(this)
                    .setListener(CancelConfirmListener(this))
                    .show()
            }
        }
    }

    /**
     * Supplies the adapter the list base class uses for the rows passed to setData.
     */
    override fun initAdapter(): AppAdapter<DfwBean> {
        return ZillionaireAdapter(getActivity())
    }
}
