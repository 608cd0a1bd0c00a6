/*
 * Gates each ad request behind shared checks, then hands the loading to SuyiAdManager. Each show
 * method first asks AppUtils.INSTANCE.isSupported, and when that returns true it ends at once
 * through the callback or by hiding the container. Interstitial requests are spaced by a timestamp
 * kept in SpHelper. Video requests are capped by a per-day counter stored as the date, then "W",
 * then the count; recordShow increments it and isWithinDailyLimit reads it, so the limit only
 * advances when callers call recordShow after a show.
 */
package ad.interstitial

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import app.apisign.AppUtils
import app.apisign.DateUtils
import app.apisign.NumberParser
import com.telvoro.winery.util.SpHelper
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.manager.suyiAd.SuyiAdManager
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdController private constructor() {
    companion object {
        val instance by lazy { AdController() }
    }

    /**
     * Set to today's formatted date as a side effect of both getCurrentShowCount and recordShow.
     */
    var lastShowDate: String? = null
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val maxDailyShows = 10 // 每天最多展示10次

    /**
     * 180,000 ms minimum gap between interstitial requests.
     */
    private val intervalMillis = (60 * 3 * 1000L) // 3分钟

    fun initAd(context: Context) {
        if (AppUtils.INSTANCE.isSupported(context)){ return }
    }

    // 检查是否在每日最大次数内
    fun isWithinDailyLimit(activity: Activity): Boolean {
        return getCurrentShowCount(activity) < maxDailyShows
    }

    // 获取当前每日展示次数，存储格式为 日期W次数
    private fun getCurrentShowCount(activity: Activity): Int {
        var num=0
        val count= SpHelper[activity, "ADCb",""]as String?
        if(!TextUtils.isEmpty(count)){
            val split=count!!.split("W")
            if(split.isNotEmpty())
            {
                lastShowDate=DateUtils.INSTANCE.formatDateWith(Date(), dateFormat)
                // A stored date that is not today yields 0, so the count resets on a new day
                // without the key being cleared; a stored value for today with count part 4
                // returns 4.
                if (split[0]==lastShowDate)
                {
                    num=NumberParser.parseInt(split[1])
                }
            }
        }
        return num
    }

    // 显示插屏广告
    fun showInterstitial(activity: AppCompatActivity, callback: AdCallback? = null) {
        if (AppUtils.INSTANCE.isSupported(activity)) {
            callback?.onComplete()
            return
        }

        // Defaults to 0 when nothing is stored, so the first request always passes the interval
        // check.
        val lastShowTime = SpHelper[AppApplication.getInstance(), "interstitialAdTime", 0L] as Long
        val currentTime = System.currentTimeMillis()

        // Inside the interval only a null callback stops the request; with a callback the code
        // goes on and loads anyway.
        if ((currentTime - lastShowTime) < intervalMillis) {
            // 如果未到显示间隔，则取消显示
            if (callback == null) {
                Timber.i("插屏间隔时间没到")
                return
            }
        }
        // The timestamp is written before the load is started, so a load that fails still opens a
        // new 3-minute interval.
        SpHelper.put(
            AppApplication.getInstance(),
            "interstitialAdTime",
            System.currentTimeMillis()
        )

        SuyiAdManager.getInstance().loadSplashAd(activity, callback)
    }

    fun showBanner(activity: Activity, container: ViewGroup?, placementId: String?) {
        if (AppUtils.INSTANCE.isSupported(activity)) {
            container?.visibility = View.GONE
            return
        }
        SuyiAdManager.getInstance().loadBannerAd(activity, container, placementId)
    }

    // 显示激励视频广告
    fun showVideoAd(activity: Activity, video: Boolean, callback: AdCallback) {
        // 检查是否超过每日最大次数
        if (video && !isWithinDailyLimit(activity)) {
            callback.onFailed("该设备今日观看广告次数已达上限，如有需要，请更换设备再试！")
            return
        }

        SuyiAdManager.getInstance().loadInterstitialAd(activity, callback)
    }

    // 显示开屏广告
    fun showSplashAd(activity: Activity, container: ViewGroup?, callback: AdListener) {
        if (AppUtils.INSTANCE.isSupported(activity)) {

            // Every skip path in this method ends with onAdClosed, so the caller continues the
            // same way whether or not an ad appears.
            callback.onAdClosed()

            return
        }

        val memberBean = MemberManager.getInstance().getMember()
        if (memberBean?.create_time != null) {
            val currentTime = System.currentTimeMillis()

            // create_time × 1000 is compared with the current milliseconds; under 5 days (432,000,000 ms)
            // the ad is skipped.
            if (currentTime - MemberManager.getInstance().getMember()?.create_time!! * 1_000 < 1_000 * 60 * 60 * 24 * 5) {
                callback.onAdClosed()
                return
            }
        }

        // The wrapper maps both close and error to the caller's onAdClosed, so the caller never
        // receives a separate error signal.
        SuyiAdManager.getInstance().loadFeedAd(activity, container, object : AdListener {
            override fun onAdClosed() {
                callback.onAdClosed()
            }

            override fun onError() {
                callback.onAdClosed()
            }
        })
    }

    // 记录广告展示
    fun recordShow(mContext: Activity) {
        // Example: a stored count of 9 for today becomes 10, after which isWithinDailyLimit
        // returns false because 10 is not below maxDailyShows.
        var currentCount = getCurrentShowCount(mContext)
        currentCount++
        lastShowDate=DateUtils.INSTANCE.formatDateWith(Date(), dateFormat)
        SpHelper.put(mContext, "ADCb",lastShowDate+"W"+currentCount)
    }

    fun registerLifecycle(lifecycleOwner: LifecycleOwner?) {
        SuyiAdManager.getInstance().bindLifecycle(lifecycleOwner)
    }

    /**
     * onClose has an empty default, so implementers only need onComplete and onFailed.
     */
    interface AdCallback {
        fun onComplete()
        fun onFailed(msg: String?)
        fun onClose() {}
    }

    interface AdListener {
        fun onAdClosed()
        fun onError() {}
    }
}
