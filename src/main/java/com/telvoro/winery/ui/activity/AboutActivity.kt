/*
 * Shows the app version and the customer-service contacts. initView fills the version from
 * AppConfig at once, then initData fetches the contact details with one GET through EasyHttp and
 * puts each into the right text of its SettingBar. Views are looked up lazily and may be null, so
 * every write goes through a safe call.
 */
package com.telvoro.winery.ui.activity

import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.widget.layout.SettingBar
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.AboutApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.other.AppConfig

/**
 *  关于我们：版本号和客服联系方式
 */
class AboutActivity : AppActivity() {

    private val versionView: TextView? by lazy { findViewById(R.id.tv_about_version) }
    private val mobileView: SettingBar? by lazy { findViewById(R.id.sb_about_mobile) }
    private val qqView: SettingBar? by lazy { findViewById(R.id.sb_about_qq) }
    private val emailView: SettingBar? by lazy { findViewById(R.id.sb_about_email) }
    private val weiboView: SettingBar? by lazy { findViewById(R.id.sb_about_weibo) }
    private val timeView: SettingBar? by lazy { findViewById(R.id.sb_about_time) }

    override fun getLayoutId(): Int = R.layout.about_activity

    override fun initView() {
        versionView?.text = getString(R.string.about_version, AppConfig.getVersionName())
    }

    override fun initData() {
        EasyHttp.get(this).api(AboutApi()).request(object : HttpCallback<HttpData<AboutApi.Bean>>(this) {

            override fun onSucceed(result: HttpData<AboutApi.Bean>) {
                // A response without data leaves every contact row as laid out; onFail is not
                // overridden, so failures get HttpCallback's default handling.
                val bean = result.getData() ?: return
                mobileView?.setRightText(bean.kf_mobile)
                qqView?.setRightText(bean.kf_qq)
                emailView?.setRightText(bean.kf_email)
                weiboView?.setRightText(bean.kf_weibo)
                timeView?.setRightText(bean.kf_time)
            }
        })
    }
}
