/*
 * Keeps the logged-in member in memory and mirrors it as JSON in SpHelper under one key, so
 * getMember can restore it after a restart. saveMember and refresh update both copies. logout
 * clears the token, the member and the cached wine-card balance, then tells AppApplication to
 * refresh the login state. The wine-card balance lives only in memory and starts at 0.0 on each
 * run.
 */
package ad.interstitial

import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.api.MemberInfoApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.MemberBean
import com.telvoro.winery.util.SpHelper
import timber.log.Timber

/**
 *  登录会员的缓存：内存中一份，本地保存一份
 */
class MemberManager private constructor() {

    /**
     * Null both when logged out and when not yet read back from storage; getMember tells these
     * apart by checking the stored JSON.
     */
    private var currentMember: MemberBean? = null

    /** 酒卡余额（支付页取得后缓存） */
    private var wineCard: Double = 0.0

    /**
     * 当前会员，未登录为 null
     */
    fun getMember(): MemberBean? {
        if (currentMember == null) {
            // An empty stored string means nothing was saved, so the member stays null.
            val json = SpHelper[null, KEY_MEMBER, ""] as String?
            if (!json.isNullOrEmpty()) {
                currentMember = GsonFactory.getSingletonGson().fromJson(json, MemberBean::class.java)
            }
        }
        return currentMember
    }

    /**
     * 替换当前会员并保存
     */
    fun saveMember(member: MemberBean?) {
        currentMember = member
        saveCurrentUser()
    }

    /**
     * 保存当前会员（在内存中修改过之后调用）
     */
    fun saveCurrentUser() {
        val member = currentMember
        // A null member is stored as null in place of the JSON.
        SpHelper.put(null, KEY_MEMBER, if (member == null) null else GsonFactory.getSingletonGson().toJson(member))
    }

    /**
     * 从服务器重新取得会员信息
     */
    fun refresh() {
        // Without a token there is nothing to fetch, and a failed request only logs, so the cached
        // member stays as it was.
        if (getToken().isNullOrEmpty()) {
            return
        }
        EasyHttp.get(null)
            .api(MemberInfoApi())
            .request(object : OnHttpListener<HttpData<MemberBean>> {

                override fun onSucceed(result: HttpData<MemberBean>?) {
                    // An empty response body keeps the old member rather than clearing it.
                    result?.getData()?.let { saveMember(it) }
                }

                override fun onFail(e: Exception?) {
                    Timber.e(e)
                }
            })
    }

    /** 登录令牌，未登录为 null */
    fun getToken(): String? = SpHelper.getToken()

    /** 是否已绑定微信 */
    fun isWechatBound(): Boolean {
        val bind = getMember()?.wechatBind
        // Null, empty and "0" all count as not bound; any other value counts as bound.
        return !bind.isNullOrEmpty() && bind != "0"
    }

    /** 是否已实名认证 */
    fun isVerified(): Boolean = getMember()?.realNameStatus == 1

    /** 是否已设置支付密码，未登录为 null */
    val isPayPasswordSet: Boolean?
        get() = getMember()?.let { it.payPasswordStatus == 1 }

    fun getWineCard(): Double = wineCard

    fun setWineCard(wineCard: Double) {
        this.wineCard = wineCard
    }

    /**
     * 退出登录：清除令牌和会员信息
     */
    fun logout() {
        SpHelper.saveLoginInfo(null, null)
        // Goes through saveMember so the stored JSON is cleared along with the in-memory copy.
        saveMember(null)
        wineCard = 0.0
        AppApplication.refreshLoginState()
    }

    companion object {

        private const val KEY_MEMBER = "member"

        private val manager: MemberManager by lazy { MemberManager() }

        @JvmStatic
        fun getInstance(): MemberManager = manager
    }
}
