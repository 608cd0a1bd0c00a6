/*
 * Converts between date strings, Date, Calendar and epoch milliseconds, and builds Chinese
 * relative labels, all through one INSTANCE. parseMillisWithFormat turns a parse failure into -1,
 * and the string diff helpers and parseDateFormat build on that sentinel. The diff helpers then
 * divide the millisecond gap in convertToUnit. formatTimeAgo, getRelativeDayName and
 * formatFriendlyDate find today's midnight by formatting now as yyyy-MM-dd and parsing it back.
 * Methods whose format is optional go through static bridges that swap in DEFAULT_FORMAT, the one
 * piece of shared state.
 */
package app.apisign;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.apisign.TimeUtils.TimeUnit;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 时间工具
 */
public final class DateUtils {

    @NotNull public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    @NotNull public static final String DATE_TIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    @NotNull public static final String DATE_FORMAT = "yyyy-MM-dd";
    @NotNull public static final String MONTH_FORMAT = "yyyy-MM";
    @NotNull public static final String MONTH_DAY_FORMAT = "MM-dd";
    @NotNull public static final String TIME_FORMAT = "HH:mm";

    public static final int ONE_UNIT = 1;
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
    public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    /**
     * All four products are computed in int and stay exact, because the largest, 86,400,000, is
     * below Integer.MAX_VALUE.
     */
    public static final int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    // 常用时间粒度常量（毫秒）
    public static final int MINUTE_IN_MILLIS = 60_000;
    /**
     * These hold the same values as MILLIS_PER_HOUR and MILLIS_PER_DAY; formatTimeAgo,
     * getRelativeDayName and formatFriendlyDate divide by these.
     */
    public static final int HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
    public static final int DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;

    public static final int BASE_TIMESTAMP = 1557628928;

    @NotNull
    public static final DateUtils INSTANCE = new DateUtils();

    // 默认使用 yyyy-MM-dd HH:mm:ss 格式
    @NotNull public static final SimpleDateFormat DEFAULT_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    // 构建临时格式器，用于需要动态模式字符串的场景
    private SimpleDateFormat newFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    // 将毫秒转换为目标粒度（分/时/天...）
    private long convertToUnit(long diffMillis, @Nullable TimeUnit unit) {
        // A null unit returns -1 before reaching the switch, which would throw
        // NullPointerException when switching on a null enum.
        if (unit == null) return -1L;

        long divisor = 1L;
        switch (unit) {
            case MSEC:
                divisor = ONE_UNIT;
                break;
            case SEC:
                divisor = MILLIS_PER_SECOND;
                break;
            case MIN:
                divisor = MILLIS_PER_MINUTE;
                break;
            case HOUR:
                divisor = MILLIS_PER_HOUR;
                break;
            case DAY:
                divisor = MILLIS_PER_DAY;
                break;
            default:
                return -1L;
        }
        // Long division truncates toward zero: 150,000 ms in MIN gives 2, and -150,000 gives -2.
        return diffMillis / divisor;
    }

    // 计算两个时间点之间相差多少个指定单位
    public int countUnitsBetween(@NotNull Date start, @NotNull Date end, int unitMillis) {
        long startMs = getTimeMillis(start);
        long endMs = getTimeMillis(end);
        // Integer division of the gap drops partial units: a gap of 119,999 ms with
        // MINUTE_IN_MILLIS counts as 1 minute, and an end before start gives a negative count.
        return (int) ((endMs - startMs) / unitMillis);
    }


    // 计算两个日期字符串之间的间隔
    public long diffInUnitsOfStrings(@Nullable String startDate,
                                     @Nullable String endDate,
                                     @Nullable TimeUnit unit) {
        return diffInUnitsWithFormat(startDate, endDate, unit, DEFAULT_FORMAT);
    }

    // 使用指定格式器计算两个日期字符串之间的间隔
    public long diffInUnitsWithFormat(@Nullable String startDate,
                                      @Nullable String endDate,
                                      @Nullable TimeUnit unit,
                                      @NotNull SimpleDateFormat format) {
        long startMs = parseMillisWithFormat(startDate, format);
        long endMs = parseMillisWithFormat(endDate, format);
        // A string that does not parse gives -1, as an unknown unit does.
        if (startMs == -1L || endMs == -1L) return -1L;

        // The order of the two strings does not matter because of the final Math.abs: 00:00:00 to
        // 01:30:00 on one day is -5,400,000 ms, which is -90 in MIN and is returned as 90.
        long diff = startMs - endMs;
        return Math.abs(convertToUnit(diff, unit));
    }

    // 根据 Date 对象快速比较
    public long diffInUnitsOfDates(@NotNull Date time0,
                                   @NotNull Date time1,
                                   @Nullable TimeUnit unit) {
        long diff = millisOf(time1) - millisOf(time0);
        return Math.abs(convertToUnit(diff, unit));
    }

    // 年月日对日期字符串进行加减
    @NotNull
    public String addYearMonthDays(@Nullable String yearMonth, int years, int months, int days) {
        // The input is parsed as yyyy-MM, so it starts on day 1 and the days count from there.
        // Years, then months, then days are added, and only year and month are returned. Example:
        // "2024-01" with 0, 1, 40 becomes 2024-02-01, then 2024-03-12, and the output is
        // "2024-03".
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(MONTH_FORMAT);
            Date date = sdf.parse(yearMonth);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 分别调整年、月、日
            calendar.add(Calendar.YEAR, years);
            calendar.add(Calendar.MONTH, months);
            calendar.add(Calendar.DAY_OF_MONTH, days);

            sdf = new SimpleDateFormat(MONTH_FORMAT);
            String result = sdf.format(calendar.getTime());

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null or unparsable input, is logged and gives an empty
            // string.
            return "";
        }
    }

    // 获取 N 天前的日历日期
    @NotNull
    public String getDateDaysAgo(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // The lenient default Calendar carries an out-of-range day-of-year into the previous year.
        // On January 3, daysAgo 5 sets day -2, which resolves to December 29 of the year before; a
        // negative daysAgo moves forward.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - daysAgo);

        Date date = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String datetime = dateFormat.format(date);

        return datetime;
    }

    // 读取 Date 对应的毫秒值
    public long getTimeMillis(@NotNull Date date) {
        return date.getTime();
    }

    // 计算目标日期与今天的相对天数，输出本地化描述
    @NotNull
    public String getRelativeDayName(@Nullable String targetDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();

        try {
            Date targetCalendarDate = sdf.parse(targetDate);
            target.setTime(targetCalendarDate);

            String todayStr = formatCurrent(DATE_FORMAT);
            // Formatting now as yyyy-MM-dd and parsing it back sets today to local midnight,
            // matching target, so the gap is a whole number of days: a target of tomorrow gives
            // 86,400,000 ms and the label 明天.
            Date todayDate = sdf.parse(todayStr);
            today.setTime(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // A targetDate that is not yyyy-MM-dd is logged and gives an empty string.
            return "";
        }

        long diffInMillis = target.getTimeInMillis() - today.getTimeInMillis();
        long diffInDays = diffInMillis / DAY_IN_MILLIS;

        String result;
        // Only gaps from -2 to +2 days have a label; every other gap, like an unparsed date,
        // returns "".
        switch ((int) diffInDays) {
            case -2:
                result = "前天";
                break;
            case -1:
                result = "昨天";
                break;
            case 0:
                result = "今天";
                break;
            case 1:
                result = "明天";
                break;
            case 2:
                result = "后天";
                break;
            default:
                result = "";
        }

        return result;
    }

    // 按给定格式输出昨天的日期
    @NotNull
    public String formatYesterday(@Nullable String format) {
        Calendar calendar = Calendar.getInstance();
        // add rolls over month and year boundaries, so on March 1 this is the last day of
        // February. A blank format falls back to DATE_TIME_FORMAT in formatDate.
        calendar.add(Calendar.DATE, -1);
        return formatDate(format, calendar.getTime());
    }

    // 判断是否为闰年
    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    // 根据毫秒时间戳构造 Date 对象
    @NotNull
    public Date toDate(long millis) {
        return new Date(millis);
    }

    public static /* synthetic */ String formatMillisDefault(DateUtils dateUtils, long j, SimpleDateFormat simpleDateFormat, int i, Object obj){
        // Bit 2 of the mask marks the format argument as omitted and replaces it with
        // DEFAULT_FORMAT; the other bridges below handle the mask the same way.
        if((i & 2) != 0)
            simpleDateFormat=INSTANCE.getDefaultFormat();
        return dateUtils.formatMillisWith(j,simpleDateFormat);
    }

    // 毫秒转默认格式的字符串
    @JvmOverloads
    @NotNull
    public String formatMillis(long milliseconds) {
        return formatMillisDefault(this, milliseconds, null, 2, null);
    }

    // 毫秒转指定模式的字符串
    @JvmOverloads
    @NotNull
    public String formatMillisWith(long milliseconds, @NotNull SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    // 输出相对时间描述
    @NotNull
    public String formatRelativeTime(@NotNull Date date) {
        return formatTimeAgo(date);
    }

    // 格式化指定日期
    @NotNull
    public String formatDate(@Nullable String format, @Nullable Date date) {
        // A blank pattern falls back to DATE_TIME_FORMAT; formatYesterday, formatCurrent and
        // formatTimestamp rely on this default.
        if (NumberParser.isBlank(format)) {
            format = DATE_TIME_FORMAT;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    // 字符串转换为 Calendar
    @Nullable
    public Calendar parseCalendar(@Nullable String dateStr) {
        // Always parses the argument as yyyy-MM-dd. Returns null when it does not parse.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date date = null;

        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }

    public static /* synthetic */ Date parseDateDefault(DateUtils dateUtils, String str, SimpleDateFormat simpleDateFormat, int i, Object obj){
        if((i & 2) != 0)
            simpleDateFormat=INSTANCE.getDefaultFormat();
        return dateUtils.parseDateFormat(str,simpleDateFormat);
    }

    // 按照默认格式解析字符串，解析失败返回 null
    @JvmOverloads
    @Nullable
    public Date parseDate(@Nullable String dateStr) {
        return parseDateDefault(this, dateStr, null, 2, null);
    }

    // 使用自定义格式解析字符串，解析失败返回 null
    @Nullable
    public Date parseDateWithPattern(@Nullable String format, @Nullable String dateStr) {
        // Unlike parseDateFormat, failure here is detected by the caught ParseException rather
        // than a -1 sentinel. The result stays null, and formatParsed turns that into an empty
        // string.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;

        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    // 使用自定义格式解析字符串，解析失败返回 null
    @JvmOverloads
    @Nullable
    public Date parseDateFormat(@Nullable String dateStr, @NotNull SimpleDateFormat format) {
        long millis = parseMillisWithFormat(dateStr, format);
        return millis == -1L ? null : new Date(millis);
    }

    public static /* synthetic */ long parseMillisDefault(DateUtils dateUtils, String str, SimpleDateFormat simpleDateFormat, int i, Object obj){
        if((i & 2) != 0)
            simpleDateFormat=INSTANCE.getDefaultFormat();
        return dateUtils.parseMillisWithFormat(str,simpleDateFormat);
    }

    // 字符串解析成毫秒值
    @JvmOverloads
    public long parseMillis(@Nullable String dateStr) {
        return parseMillisDefault(this, dateStr, null, 2, null);
    }

    // 字符串解析成毫秒值
    @JvmOverloads
    public long parseMillisWithFormat(@Nullable String dateStr, @NotNull SimpleDateFormat format) {
        try {
            // Every string-based diff helper and parseDateFormat route through here, so -1 is the
            // failure value they all check.
            Date date = format.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    @NotNull
    public String formatParsed(@Nullable String format, @Nullable String dateStr) {
        // Example: pattern yyyy-MM-dd with "2024-01-01" parses to that local midnight and is
        // returned as its epoch-second string.
        return formatUnixSeconds(parseDateWithPattern(format, dateStr));
    }

    // 返回秒级时间戳字符串（毫秒值的前 10 位）
    @NotNull
    public String formatUnixSeconds(@Nullable Date date) {
        // The first 10 digits equal epoch seconds only while the millisecond value has 13 digits,
        // e.g. 1700000000123 gives "1700000000". A value with fewer than 10 digits throws. A null
        // date, as from an unparsed formatParsed string, gives "".
        if (date == null) return "";
        String dateStr = String.valueOf(date.getTime()).substring(0, 10);
        return dateStr;
    }

    // 返回日期是星期几（周一为 1，周日为 7）
    public int getWeekDay(@Nullable String dateStr) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(dateStr));

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 from every day except Sunday
        // gives Monday 1 to Saturday 6, and Sunday is set to 7. A string that does not parse
        // throws ParseException to the caller.
        weekDay = weekDay != Calendar.SUNDAY ? weekDay - 1 : 7;

        return weekDay;
    }

    /**
     * This uses the same Monday-1 to Sunday-7 mapping as getWeekDay, but the caller chooses the
     * format; a parse failure propagates.
     */
    public int getWeekDayWithFormat(@Nullable String dateStr, @NotNull SimpleDateFormat format) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(dateStr));

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        weekDay = weekDay != Calendar.SUNDAY ? weekDay - 1 : 7;

        return weekDay;
    }

    // 获取 Date 毫秒值
    public long millisOf(@NotNull Date time) {
        return time.getTime();
    }

    // 按 yyyy-MM-dd HH:mm:ss 解析，失败返回 null
    @Nullable
    public Date parseDateTime(@Nullable String dateTimeStr) {
        // Unlike the other parsers, a failure here is not logged; the method just returns null,
        // which formatFriendlyTime shows as Unknown.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        Date date = null;
        try {
            date = dateFormat.parse(dateTimeStr);
        } catch (ParseException e) {
            // ignore
        }
        return date;
    }

    public static /* synthetic */ String formatDateTimeDefault(DateUtils dateUtils, Date date, SimpleDateFormat simpleDateFormat, int i, Object obj){
        if((i & 2) != 0)
            simpleDateFormat=INSTANCE.getDefaultFormat();
        return dateUtils.formatDateWith(date,simpleDateFormat);
    }

    @JvmOverloads
    @NotNull
    // 使用默认格式化日期
    public String formatDateTime(@Nullable Date date) {
        return formatDateTimeDefault(this, date, null, 2, null);
    }

    @NotNull
    public String formatDateAs(@Nullable Date date, @Nullable String format) {
        return formatDateWith(date, newFormat(format));
    }


    // 根据调用方提供的格式器格式化日期
    @JvmOverloads
    @NotNull
    public String formatDateWith(@Nullable Date time, @NotNull SimpleDateFormat format) {
        return format.format(time);
    }

    // 动态输出"刚刚/xx分钟前/xx小时前/昨天/yyyy-MM-dd"等人性化描述
    @NotNull
    public String formatTimeAgo(@NotNull Date date) {
        // Minutes are truncated, so anything under 60 seconds old reads as 刚刚, and 59 min 59 s
        // reads as 59分钟前.
        int minute = countUnitsBetween(date, new Date(), MINUTE_IN_MILLIS); // 相差分钟数
        if (minute == 0)
            return "刚刚";
        else if (minute < 60) {
            return minute + "分钟前";
        } else {
            // Only reached at 60 minutes or more. Example at 12:00: a date at 09:00 today gives 3
            // hours and, being after today's midnight, 3小时前; a date at 23:00 yesterday gives 昨天
            // even though the gap is only 13 hours.
            int hour = countUnitsBetween(date, new Date(), HOUR_IN_MILLIS); // 相差小时数

            // Today's yyyy-MM-dd parses to its midnight. A date since then shows hours; one in the
            // 24 hours before it shows "昨天"; after that, days up to 30; beyond that, the full timestamp.
            long sinceToday = date.getTime() - parseMillisWithFormat(formatCurrent(DATE_FORMAT), newFormat(DATE_FORMAT));

            if (sinceToday >= 0) {
                return hour + "小时前";
            } else if (sinceToday >= -DAY_IN_MILLIS) {
                return "昨天";
            } else {
                // 相差天数
                int day = countUnitsBetween(date, new Date(), DAY_IN_MILLIS);
                // Days are truncated from the full gap, so 30 days and 23 hours still reads 30天前;
                // 31 days and more switch to yyyy-MM-dd HH:mm:ss.
                if (day <= 30)
                    return day + "天前";
                else {
                    return formatDateWithPattern(date, DATE_TIME_FORMAT);
                }
            }
        }
    }

    // 将 mm:ss 格式的时长解析为毫秒值
    public long parseDuration(@Nullable String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // GMT+0 makes the parsed value plain elapsed time from the epoch with no zone offset:
        // "02:30" gives 150,000. A string that does not parse gives 0.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date date = sdf.parse(timeStr);
            long l = date.getTime();
            Log.d("时间戳", l + "");
            return l;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @NotNull
    public String formatDuration(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // The inverse of parseDuration: 150,000 gives "02:30". Hours are not in the pattern, so
        // 3,661,000 ms (1 h 1 min 1 s) prints as "01:01".
        String timeStr = sdf.format(time);
        return timeStr;
    }

    @NotNull
    public String formatFriendlyTime(@Nullable String dateStr) {
        Date date = parseDateTime(dateStr);
        return formatFriendlyDate(date);
    }

    // 输出友好的日期时间描述
    @NotNull
    public String formatFriendlyDate(@Nullable Date date) {
        if (null == date) {
            return "Unknown";
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat today_sdf = new SimpleDateFormat(DATE_FORMAT);
        String curDate = today_sdf.format(calendar.getTime());// 当前时间

        String paramDate = today_sdf.format(date);

        SimpleDateFormat today_sdf15 = null;
        // A date on today's calendar day shows only HH:mm, for example 14:30.
        if (curDate.equals(paramDate)) {
            // 判断同一天
            today_sdf15 = new SimpleDateFormat(TIME_FORMAT);// 保留小时就可以了
            return today_sdf15.format(date);
        }

        // 判断是否是同一年
        //如果时间超过一年 则还需要加上年份
        SimpleDateFormat today_sdf2 = new SimpleDateFormat(DATE_FORMAT);

        long paramMillis = parseMillisWithFormat(paramDate, today_sdf2);
        long curMillis = parseMillisWithFormat(curDate, today_sdf2);
        // Both sides are midnights parsed from yyyy-MM-dd strings, so the division yields whole
        // days. A current date of 2024-05-10 and a date on 2024-05-08 at 14:30 give -2, printed as
        // 前天 14:30.
        long deltaDays = (paramMillis - curMillis) / DAY_IN_MILLIS;

        switch ((int) (deltaDays)) {
            case -1:
                // SimpleDateFormat treats only ASCII letters as pattern letters, so the Chinese
                // prefix is copied literally into the output.
                today_sdf15 = new SimpleDateFormat("昨天 " + TIME_FORMAT);
                break;
            case -2:
                today_sdf15 = new SimpleDateFormat("前天 " + TIME_FORMAT);
                break;
            case 0:
                today_sdf15 = new SimpleDateFormat(TIME_FORMAT);
                break;
            case 1:
                today_sdf15 = new SimpleDateFormat("明天 " + TIME_FORMAT);
                break;
            case 2:
                today_sdf15 = new SimpleDateFormat("后天 " + TIME_FORMAT);
                break;
            default:
                // Gaps beyond two days compare the first four characters, which are the year of
                // each yyyy-MM-dd string. The same year shows MM-dd HH:mm; another year shows
                // yyyy-MM-dd HH:mm.
                String curYear = curDate.substring(0, 4);
                String paramYear = paramDate.substring(0, 4);
                if (curYear.equals(paramYear)) {
                    //同一年不显示年
                    String result = new SimpleDateFormat(MONTH_DAY_FORMAT + " " + TIME_FORMAT).format(date);
                    return result;
                } else {
                    //不同年显示年
                    String result = new SimpleDateFormat(DATE_TIME_MINUTE_FORMAT).format(date);
                    return result;
                }
        }
        String dayAgo = today_sdf15.format(date);

        return dayAgo;

    }


    // 根据生日计算周岁
    public int getAge(@Nullable String birthDayStr) throws Exception {
        SimpleDateFormat formatDate = new SimpleDateFormat(DATE_FORMAT);
        Date birthDay = formatDate.parse(birthDayStr);

        Calendar cal = Calendar.getInstance();
        // A birthday after now throws IllegalArgumentException, and a string that does not parse
        // throws ParseException from the line above.
        if (cal.getTime().before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        // The year difference is reduced by one when this year's birthday is still ahead: on
        // 2024-05-10 a birthday of 2000-05-11 gives 24, then 23 because 10 is before 11.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                //如果月份相等，在比较日期
                if (dayOfMonthNow < dayOfMonthBirth) age--; // 还没满一岁，减一岁
            } else {
                // monthNow< monthBirth 月份小就一定不满一岁
                age--;
            }
        }

        return age;
    }


    // 获取当前日期时间
    @NotNull
    public Date now() {
        return new Date();
    }

    // 当前系统时间戳（毫秒）
    public long currentMillis() {
        return System.currentTimeMillis();
    }

    //  当前日期时间字符串
    @NotNull
    public String formatNow() {
        return formatDateTimeDefault(this, new Date(), null, 2, null);
    }

    //  指定格式的当前日期时间字符串
    @NotNull
    public String formatNowWith(@NotNull SimpleDateFormat format) {
        return formatDateWith(new Date(), format);
    }

    //  指定格式的当前日期时间字符串
    @SuppressLint("SimpleDateFormat")
    @NotNull
    public String formatCurrent(@Nullable String format) {
        // A blank format falls back to DATE_TIME_FORMAT. getRelativeDayName and formatTimeAgo call
        // this with DATE_FORMAT to get today's date string.
        Date date = new Date();
        return formatDate(format, date);
    }

    @NotNull
    public final SimpleDateFormat getDefaultFormat() {
        // Returns the one shared instance, not a copy. SimpleDateFormat keeps mutable parse state,
        // so concurrent use from several threads needs outside coordination.
        return DEFAULT_FORMAT;
    }

    //  将秒级时间戳按指定格式输出
    @SuppressLint("SimpleDateFormat")
    @NotNull
    public String formatTimestamp(@Nullable String timestamp, @Nullable String pattern) {
        // The string is read as seconds and multiplied by 1,000 to get milliseconds: "1700000000"
        // becomes 1,700,000,000,000 ms. A blank pattern falls back to DATE_TIME_FORMAT.
        Date date = new Date(NumberParser.parseLong(timestamp) * MILLIS_PER_SECOND);
        return formatDate(pattern, date);
    }

    //  已知日期格式，格式化日期
    @NotNull
    public String formatDateWithPattern(@Nullable Date date, @NotNull String format) {
        SimpleDateFormat sdf = newFormat(format);
        return sdf.format(date);
    }

    // 计算某年某月有多少天
    public int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Takes a 1-based month and converts it to Calendar's 0-based MONTH, so 2 means February.
        calendar.set(Calendar.MONTH, month - 1);
        // 设置日期为1号
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 从日期中减去一天
        calendar.roll(Calendar.DAY_OF_MONTH, -1);

        // Setting day 1 before any field is resolved keeps the month from overflowing when today
        // is a late day such as the 31st. roll then wraps day 1 back to the last day of the same
        // month without changing the month: (2024, 2) gives 29, and (2023, 2) gives 28.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    // 添加天数
    @NotNull
    public String addDays(@Nullable String dateString, int addedDays) {
        Calendar calendar = Calendar.getInstance();
        Date parsed = parseDateFormat(dateString, new SimpleDateFormat(DATE_FORMAT));
        // A string that does not parse gives "", as in addYearMonthDays.
        if (parsed == null) return "";
        calendar.setTime(parsed);

        // The lenient Calendar carries day-of-year past the year end: "2024-12-30" plus 5 gives
        // "2025-01-04", and a negative count goes backward.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + addedDays);

        Date date = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String datetime = dateFormat.format(date);

        return datetime;
    }

    // 计算当前时间与指定时间差
    public long diffFromNowOf(@Nullable String startDate, @Nullable TimeUnit unit) {
        // Uses DEFAULT_FORMAT, so startDate must be yyyy-MM-dd HH:mm:ss. The format-and-parse
        // round trip truncates the current time to whole seconds before the gap is taken.
        return diffFromNowWith(startDate, unit, DEFAULT_FORMAT);
    }


    public long diffFromNowWith(@Nullable String startDate, @Nullable TimeUnit unit, @NotNull SimpleDateFormat format) {
        // The current time is formatted and parsed with the given format. The result is absolute.
        return diffInUnitsWithFormat(formatNowWith(format), startDate, unit, format);
    }

    // 根据 Date 对象快速比较
    public long diffNowTo(@NotNull Date endDate, @Nullable TimeUnit unit) {
        // Gives the gap from now to endDate in the given unit, made non-negative by Math.abs in
        // diffInUnitsOfDates.
        return diffInUnitsOfDates(now(), endDate, unit);
    }

}
