package app.apisign

/**
 *  时间工具：DateUtils 换算时间差所用的单位
 */
object TimeUtils {

    /** 时间单位 */
    enum class TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }
}
