/*
 * Hosts the app's main screen: a ViewPager of six pages, five of them paired in order with bottom
 * navigation items and the sixth (the cart) reachable only by starting the activity with its
 * fragment class. Page changes come from navigation taps, the fragment class in the launching
 * intent, restored state and popup dialog buttons, and all but navigation taps go through
 * switchFragment so the pager and navigation selection move together. initData also starts
 * periodic location via the AMap client, checks for an app update, and requests the new-user and
 * new-purchase popups once per day per member. Each successful location fix is stored in
 * MapManager and uploaded, throttled to one upload per minute.
 */
package com.telvoro.winery.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseDialog
import com.telvoro.base.FragmentPagerAdapter
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.Permissions
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.app.AppFragment
import com.telvoro.winery.http.api.GeographyApi
import com.telvoro.winery.http.api.NewPurchasePopApi
import com.telvoro.winery.http.api.NewUserPopApi
import com.telvoro.winery.http.api.UpdateApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.manager.ActivityManager
import com.telvoro.winery.manager.MapManager
import ad.interstitial.MemberManager
import com.telvoro.winery.other.AppConfig
import com.telvoro.winery.other.DoubleClickHelper
import com.telvoro.winery.ui.adapter.NavigationAdapter
import app.ui.dialog.UpdateDialog
import app.ui.dialog.NewPurchaseDialog
import app.ui.dialog.NewUserTaskDialog
import com.telvoro.winery.ui.fragment.HomeFragment
import com.telvoro.winery.ui.fragment.LuckyGroupFragment
import com.telvoro.winery.ui.fragment.MineFragment
import com.telvoro.winery.ui.fragment.ShopFragment
import com.telvoro.winery.ui.fragment.ShoppingCartFragment
import com.telvoro.winery.ui.fragment.TaskFragment
import app.apisign.DateUtils
import app.apisign.DeepLinkHandler
import com.telvoro.winery.util.LocationUtils
import com.telvoro.winery.util.SpHelper
import com.telvoro.winery.util.parseLong

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Call

import timber.log.Timber

/**
 * 首页界面
 */
class HomeActivity : AppActivity(), NavigationAdapter.OnNavigationListener,
    AMapLocationListener {

    companion object {

        /**
         * Opens the home page, because startWithFragment defaults to HomeFragment.
         */
        @JvmStatic
        fun start(context: Context) {
            startWithFragment(context)
        }

        /** 所跳转的 Fragment */
        @JvmStatic
        fun startWithFragment(
            context: Context,
            fragmentClass: Class<out AppFragment<*>>? = HomeFragment::class.java
        ) {
            // The fragment class travels as a Serializable extra; onNewIntent reads it back and
            // maps it to a pager index.
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass)
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * FRAGMENT_CLASS_KEY is read from launch intents; FRAGMENT_INDEX_KEY is used only in the
         * saved-state bundle.
         */
        const val FRAGMENT_CLASS_KEY = "fragmentClass"
        const val FRAGMENT_INDEX_KEY = "fragmentIndex"
    }

    /**
     * Both views are looked up on first access, and stay null if the layout lacks the id, so every
     * use goes through ?.
     */
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private var navigationAdapter: NavigationAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    override fun initData() {
        // The order of addFragment calls fixes the pager indices 0 to 5, and navigation positions
        // 0 to 4 and the literal indices used by the popup listeners depend on it.
        val pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        pagerAdapter.addFragment(HomeFragment.newInstance())
        pagerAdapter.addFragment(TaskFragment.newInstance())
        pagerAdapter.addFragment(LuckyGroupFragment.newInstance())
        pagerAdapter.addFragment(ShopFragment.newInstance())
        pagerAdapter.addFragment(MineFragment.newInstance())
        // 购物车：没有导航项，由 startWithFragment 打开（如订单的“再次购买”）
        pagerAdapter.addFragment(ShoppingCartFragment.newInstance())
        // The adapter is stored in the field before onNewIntent runs below, since onNewIntent only
        // switches pages when pagerAdapter is non-null.
        viewPager?.adapter = pagerAdapter
        this.pagerAdapter = pagerAdapter

        // 设置默认页显示
        onNewIntent(intent)

        // 请求定位权限
        if (!LocationUtils.isLocationDisabled(getContext())) {
            // 初始化并开始定位
            MapManager.init {
                // Runs this activity's startLocation, which creates or restarts the AMap client.
                startLocation()
            }.startLocation(null)
        }

        // 检查更新
        update()

        // Popup requests are sent on every initData, but newUserPop returns early when today's
        // date is already recorded for the member.
        newUserPop()
    }

    override fun initView() {
        // Items are added in the same order as the pager fragments, so a navigation position
        // equals a pager index; there is no item for the cart at index 5.
        val navigationAdapter = NavigationAdapter(this)
        navigationAdapter.addItem(NavigationAdapter.Item(
            navigationAdapter.getString(R.string.home_nav_index), ContextCompat.getDrawable(
                this, R.drawable.home_home_selector)))
        navigationAdapter.addItem(NavigationAdapter.Item(
            navigationAdapter.getString(R.string.home_nav_message),
            ContextCompat.getDrawable(this, R.drawable.home_message_selector)))
        navigationAdapter.addItem(NavigationAdapter.Item(
            navigationAdapter.getString(R.string.home_nav_group),
            ContextCompat.getDrawable(this, R.drawable.home_group_selector)))
        navigationAdapter.addItem(NavigationAdapter.Item(
            navigationAdapter.getString(R.string.home_nav_found),
            ContextCompat.getDrawable(this, R.drawable.home_found_selector)))
        navigationAdapter.addItem(NavigationAdapter.Item(
            navigationAdapter.getString(R.string.home_nav_me),
            ContextCompat.getDrawable(this, R.drawable.home_me_selector)))
        navigationAdapter.setOnNavigationListener(this)
        navigationView?.adapter = navigationAdapter
        this.navigationAdapter = navigationAdapter
    }

    /**
     * [NavigationAdapter.OnNavigationListener]
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        // Only positions 0 to 4 change the page and return true; any other position returns false.
        when (position) {
            0, 1, 2, 3, 4 -> {
                viewPager?.currentItem = position
                return true
            }
        }
        return false
    }

    /**
     * 检查App更新
     */
    fun update() {
        // Requests the latest version info; a dialog appears only when the server version is newer
        // and has_up is "1".
        EasyHttp.get(this).api(UpdateApi()).request(object :
            HttpCallback<HttpData<UpdateApi.Bean>>(this) {
            override fun onEnd(call: Call?) {
            }

            override fun onSucceed(data: HttpData<UpdateApi.Bean>) {
                val ver = data.getData()?.new_ver
                if (!ver.isNullOrEmpty()) {
                    // Dots are stripped before parsing, e.g. "1.2.5" becomes 125, which is then
                    // compared with the numeric version code.
                    val new_ver = ver.replace(".", "").parseLong()
                    if (new_ver > AppConfig.getVersionCode().toLong()) {
                        val has_up = data.getData()?.has_up
                        // A missing has_up counts as "0", so no dialog is shown.
                        if ("1" == (has_up ?: "0")) {
                            // force_up equal to "1" marks the update as forced; any other value,
                            // including null, does not.
                            UpdateDialog.Builder(this@HomeActivity).setNewVer(data.getData()
                                    ?.new_ver).setUpInfo(data.getData()
                                    ?.up_info).setForceUp("1" == data.getData()
                                    ?.force_up).setTipUp(data.getData()?.tip_up).show()
                        }
                    }
                }
            }

            override fun onStart(call: Call?) {
            }
        })
    }

    override fun onBackPressed() {
        // The first press only shows the exit hint; a second press that DoubleClickHelper counts
        // as a double click sends the task to the background.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // All activities are finished 300 ms after the task moves back, through exitApp.
            moveTaskToBack(false)
            // 延迟结束所有界面
            postDelayed({ exitApp() }, 300)
            return
        }
        toast(R.string.home_exit_hint)
    }

    private fun exitApp() {
        ActivityManager.getInstance().finishAllActivities()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Adapters and the navigation listener are detached so the views and adapter drop their
        // references to this activity.
        viewPager?.adapter = null
        navigationView?.adapter = null
        navigationAdapter?.setOnNavigationListener(null)

        // 释放定位
        MapManager.getInstanceHolder().release()

        // 释放定位客户端
        mlocationClient?.unRegisterLocationListener(this)
        // The client is stopped and destroyed, then set to null so a later startLocation would
        // build a fresh one.
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later reads of extras see this intent and not
        // the one that first created the activity.
        setIntent(intent)
        // 显示对应的 Fragment
        pagerAdapter?.getFragmentIndex(getSerializable(FRAGMENT_CLASS_KEY) as Class<out AppFragment<*>>?)?.let { switchFragment(it) }
        // Deep links are handled on every intent, including the first one passed in from initData.
        DeepLinkHandler.INSTANCE.handleDeepLink(this, intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // getInt returns 0 when the key is missing, which selects the home page.
        super.onRestoreInstanceState(savedInstanceState)
        // 切换到指定的 Fragment
        switchFragment(savedInstanceState.getInt(FRAGMENT_INDEX_KEY))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the pager's current index is saved; restore turns it back into a page through
        // switchFragment.
        viewPager?.let { outState.putInt(FRAGMENT_INDEX_KEY, it.currentItem) }
    }

    /**
     * 初始化沉浸式
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 指定导航栏背景颜色
            .navigationBarColor(R.color.white)
    }

    /**
     * 切换到指定的 Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // -1 means no page was found, so nothing changes.
        if (fragmentIndex == -1) return
        // Indices outside 0..5 are ignored, so an unknown index leaves the current page unchanged.
        when (fragmentIndex) {
            0, 1, 2, 3, 4, 5 -> {
                viewPager?.currentItem = fragmentIndex
                // Pager and navigation are updated together so the highlighted tab matches the
                // visible page.
                navigationAdapter?.setSelectedPosition(fragmentIndex)
            }
        }
    }

    /**
     * 新用户弹窗，当天未记录过时才请求
     */
    private fun newUserPop() {
        val date = Date()
        // Dates are compared as "yyyy-MM-dd" strings, so the popups are requested at most once per
        // calendar day in the default locale.
        val currentDate = DateUtils.INSTANCE.formatDateWith(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        // The key includes the member id, and a null member adds the text "null", so all
        // logged-out sessions share one key.
        val lastDate=SpHelper.get(AppApplication.getInstance(),"ShowNewUserTime"+MemberManager.getInstance().getMember()?.id,"")as String
        // An empty stored value means no date has been recorded for this key, so the requests go
        // out.
        if (TextUtils.isEmpty(lastDate)||(currentDate!=lastDate)){
            // Both popup requests are sent at once, and each can show its own dialog
            // independently.
            EasyHttp.get(this).api(NewUserPopApi()).request(object : HttpCallback<HttpData<NewUserPopApi.Bean>>(this) {
                    override fun onSucceed(data: HttpData<NewUserPopApi.Bean>) {
                        val bean=data.getData()
                        // A null bean or null status counts as 0, so the dialog is skipped.
                        val showPop=(bean?.status?:0)==1
                        if (showPop)
                        {
                            NewUserTaskDialog.Builder( this@HomeActivity)
                                .setImageUrl( bean?.image)
                                .setMessageText(bean?.message)
                                .setOnConfirmListener(NewUserPopListener(this@HomeActivity))
                                .show()
                        }
                        // Today's date is stored after any successful response, whether the dialog
                        // was shown or not, so the next call on the same day sends no requests.
                        SpHelper.put(AppApplication.getInstance(),"ShowNewUserTime"+MemberManager.getInstance().getMember()?.id,currentDate)
                    }
                })
            // Same flow as the new-user popup, with its own dialog and confirm action, and writing
            // the same preference key.
            EasyHttp.get(this).api(NewPurchasePopApi()).request(object : HttpCallback<HttpData<NewPurchasePopApi.Bean>>(this) {
                    override fun onSucceed(data: HttpData<NewPurchasePopApi.Bean>) {
                        val bean=data.getData()
                        val showPop=(bean?.status?:0)==1
                        if (showPop)
                        NewPurchaseDialog.Builder(this@HomeActivity)
                            .setImageUrl( bean?.image)
                            .setMessageText(bean?.message)
                            .setOnCommitListener(NewPurchasePopListener(this@HomeActivity))
                            .show()
                        SpHelper.put(AppApplication.getInstance(),"ShowNewUserTime"+MemberManager.getInstance().getMember()?.id,currentDate)
                    }
                })

        }
    }

    class NewPurchasePopListener(val activity: HomeActivity) :NewPurchaseDialog.OnCommitListener {
        override fun onCommit(dialog: BaseDialog?) {
            // Switches to index 2, the LuckyGroupFragment page.
            activity.switchFragment(2)
        }
    }

    class NewUserPopListener(val activity: HomeActivity) : NewUserTaskDialog.OnConfirmListener {
        override fun onConfirm(dialog: BaseDialog?) {
            // Switches to index 1, the TaskFragment page.
            activity.switchFragment(1)
        }
    }

    ////////////////////////////////////////////////////////////

    private var mlocationClient: AMapLocationClient? = null
    /**
     * Holds the option object that is passed to the client once, when the client is first created.
     */
    private var mLocationOption: AMapLocationClientOption? = null
    /** 请求定位 */
    @Log
    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun startLocation() {
        // 初始化定位
        if (mlocationClient == null) {
            // The client, listener and options are set up only on the first call; later calls
            // reuse the same client.
            mlocationClient = AMapLocationClient(this)
            // 初始化定位参数
            mLocationOption = AMapLocationClientOption()
            // 设置定位监听
            mlocationClient?.setLocationListener(this)
            // 设置定位模式为高精度模式
            mLocationOption?.locationMode =
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // 设置定位间隔，单位毫秒
            mLocationOption?.interval =
                300000L
            // 设置定位参数
            mlocationClient?.setLocationOption(mLocationOption)
        } else {
            // A running client is stopped before startLocation below, so a repeated call restarts
            // it and never starts it twice.
            mlocationClient?.stopLocation()
        }

        // 开始定位
        mlocationClient?.startLocation()
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // Every non-null callback is stored in MapManager, including failed fixes, but only
            // errorCode LOCATION_SUCCESS leads to an upload.
            Timber.i(aMapLocation.toStr())
            MapManager.getInstanceHolder().setLocation(aMapLocation)
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                // 定位成功
                when (aMapLocation.provider) {
                    "lbs" -> {
                        // Fixes from the "lbs" provider are uploaded after a 1000 ms delay, and
                        // the one-minute throttle in geography is checked when the delayed call
                        // runs.
                        postDelayed({ geography(aMapLocation.latitude, aMapLocation.longitude) }, 1000)
                    }
                    else -> {
                        // 上传地理位置
                        geography(aMapLocation.latitude, aMapLocation.longitude)
                    }
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////

    private var lastUploadTime = 0L

    /**
     * 上传地理位置
     */
    @SingleClick
    private fun geography(latitude: Double, longitude: Double) {
        // Uploads at most once per 60000 ms (one minute). Since lastUploadTime starts at 0, the first fix
        // always passes.
        if ((System.currentTimeMillis() - lastUploadTime) < 60000L) return
        // The time is recorded before the request is sent, so a failed upload still blocks uploads
        // for a minute; e.g. an upload at 100000 ms blocks a fix at 130000 ms, and a fix at 160000
        // ms passes.
        lastUploadTime = System.currentTimeMillis()
        // Sends the coordinates as a PUT; the empty callbacks ignore the response.
        EasyHttp.put(this).api(GeographyApi().apply {
            setLatitude(latitude)
            setLongitude(longitude)
        })
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onEnd(call: Call?) {
                }

                override fun onSucceed(data: HttpData<Any>) {
                }

                override fun onStart(call: Call?) {
                }
            })
    }
}
