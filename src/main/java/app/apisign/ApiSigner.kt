/*
 * Builds the signing headers and the User-Agent string for API requests. buildHeaders takes the
 * current Unix time in seconds and an 8-character random string. computeToken sorts those two
 * together with a key that buildSignKey assembles from the embedded key strings, joins them and
 * returns the lowercase MD5. getImei supplies the device id for the User-Agent and caches it in
 * SpHelper after the first lookup.
 */
package app.apisign

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.telvoro.winery.other.AppConfig
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.util.SpHelper
import java.lang.reflect.Method
import java.security.SecureRandom
import java.util.HashMap
import java.util.Locale

class ApiSigner {

    companion object Signer {
        private val prefixKey = "cedpxfl6loc"
        private val middleKey = "3xjtfw4vi3w"
        private val charset = "abcdefghijklmnopqrstuvwxyz0123456789"
        private val suffixKey = "dasghhggcbx3w0ke5uup1i3xjyeumvbgkh"
        private val secureRandom = SecureRandom()

        fun buildHeaders(): Map<String, String> {
            // Seconds, not milliseconds; the same string goes into both the token and the
            // Api-Timestamp header.
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            val randomStr = randomString(8)
            val headers = HashMap<String, String>()
            headers["Api-Token"] = computeToken(timestamp, randomStr)
            headers["Api-Timestamp"] = timestamp
            headers["Api-Random-Str"] = randomStr
            return headers
        }

        /**
         * 生成随机字符串
         *
         * @param length 长度
         */
        fun randomString(length: Int): String {
            val r = secureRandom
            val sb = StringBuffer()
            if (length > 0) {
                var i = 0
                do {
                    val fixedIndex = r.nextInt(charset.length)
                    sb.append(charset[fixedIndex])
                    i++
                } while (i < length)
            }
            return sb.toString()
        }

        /**
         * 时间戳、随机串与签名密钥排序拼接后取 MD5（小写）
         */
        fun computeToken(timestamp: String, random: String): String {
            val list = ArrayList<String>()
            list.add(timestamp)
            list.add(random)
            list.add(buildSignKey())
            // Lexicographic sort, so the joined order depends only on the three values and not on
            // the order they were added.
            list.sort()
            // CryptoUtil returns uppercase hex, so the digest is lowercased here to form the
            // token.
            return CryptoUtil.encryptMD5ToString(TextUtils.join("", list)).lowercase(Locale.getDefault())
        }

        fun buildSignKey(): String {
            // Adds 5 to the first digit of the current millisecond time, so this part changes only
            // when that leading digit changes.
            val tmp = NumberParser.parseInt(System.currentTimeMillis().toString().substring(0, 1)) + 5
            // Takes the part of the suffix key between its first 'c' and its first 'm', both
            // excluded.
            val s1 = getSuffixKey().subSequence(
                getSuffixKey().indexOf(
                    'c'
                ) + 1, getSuffixKey().indexOf('m')
            ).toString()
            // The first seven characters of the prefix key, then the number, then characters 3 to
            // 5 of the middle key.
            val s2 = getPrefixKey().subSequence(0, 7)
                    .toString() + tmp + getMiddleKey().subSequence(3, 6).toString()
            val s3 = getReversedSlice()
            // joinReversed joins these in the order s2, s1, s3.
            return joinReversed(s3, s1, s2)
        }

        fun getImei(context: Context): String? {
            // A cached id is returned before any telephony lookup is tried.
            var deviceId: String? = SpHelper.get(context, "getImei", "") as String
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }

            try {
                val telephonyManager = context.getSystemService(
                    Context.TELEPHONY_SERVICE
                ) as TelephonyManager
                // Called through reflection; any failure is caught, and the code falls through to
                // ANDROID_ID.
                val method: Method = telephonyManager.javaClass.getMethod("getImei")
                deviceId = method.invoke(telephonyManager) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }


            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }

            // Whatever was found, including the ANDROID_ID fallback, is cached so later calls skip
            // the lookup.
            SpHelper.put(context, "getImei", deviceId)
            return deviceId
        }

        /**
         * 取替换后字符集的第 23~24 位并倒序
         */
        fun getReversedSlice(): String {
            var r = ""
            var i = 0
            val tmp = getCharset().replace("wxyz", "1v4h")
            // End index 25 is exclusive, so this takes indices 23 and 24; the loop then prepends
            // each character, which reverses the pair.
            val s = tmp.subSequence(23, 25).toString()
            val len = s.length
            if (len > 0) {
                do {
                    i++
                    r = s.toCharArray()[i - 1] + r
                } while (i < len)
            }

            return r
        }

        fun buildUserAgent(): String {
            val versionName = AppConfig.getVersionName()
            val versionCode = AppConfig.getVersionCode()
            val model = Build.MODEL
            val systemVersionName = Build.VERSION.RELEASE
            val imei = "IMEI:" + getImei(AppApplication.getInstance())
            val brand = Build.BRAND
            // The fields are slash-separated; cn2PY then turns any Chinese brand or model name
            // into ASCII so the string can go in a header.
            val userAgentSource = "Android/$versionName/$versionCode/$brand$model/$systemVersionName/$imei/${SpHelper.getUserAgentTag()}"
            return NumberParser.cn2PY(userAgentSource)
        }

        /**
         * 三段按倒序拼接
         */
        fun joinReversed(s: String, s2: String, s3: String): String {
            val list = mutableListOf(s, s2, s3)
            // Reverses the list to s3, s2, s1 before joining.
            list.reverse()
            return TextUtils.join("", list)
        }

        fun getSuffixKey(): String = suffixKey

        fun getMiddleKey(): String = middleKey

        fun getCharset(): String = charset

        fun getPrefixKey(): String = prefixKey
    }
}
