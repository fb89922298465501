/*
 * Reads the clock, formats timestamps and compares calendar days. A day is identified by year *
 * 1000 + day of year in the default time zone, and isExpired compares that value for a timestamp
 * with today's. Formatting builds a new SimpleDateFormat per call with the default locale.
 * formatSeconds truncates, so 1999 ms gives "1".
 */
package com.quaronia.finevideo.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期时间工具
 */
object DateTimeUtils {

    /**
     * Another name for getCurrentTimestamp.
     */
    @JvmStatic
    fun currentTime(): Long = getCurrentTimestamp()

    @JvmStatic
    fun format(millis: Long, type: FormatTimeType): String = formatTime(millis, type)

    /** 日期格式 */
    enum class FormatTimeType(val pattern: String) {
        // Each constant carries the SimpleDateFormat pattern that formatTime uses.
        yyyyMMdd_en("yyyy-MM-dd"),
        yyyyMMdd_zh("yyyy年MM月dd日")
    }

    /**
     * A fresh formatter on each call, so no formatter instance is shared between threads.
     */
    @JvmStatic
    fun formatTime(millis: Long, type: FormatTimeType): String =
        SimpleDateFormat(type.pattern, Locale.getDefault()).format(Date(millis))

    /** 当天的序号（年 * 1000 + 一年中的第几天），用于判断是否同一天 */
    @JvmStatic
    fun getTodayIndex(): Int {
        // Day 32 of 2024 gives 2024032. The day of year never exceeds 366, so different days never
        // share an index.
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Milliseconds since the epoch.
     */
    @JvmStatic
    fun getCurrentTimestamp(): Long = System.currentTimeMillis()

    @JvmStatic
    fun getCurrentTime(): Long = getCurrentTimestamp()

    /** 今天的日期，例如 2024-05-01 */
    @JvmStatic
    fun getCurrentDate(): String = formatTime(getCurrentTimestamp(), FormatTimeType.yyyyMMdd_en)

    /** 时间戳是否已过期（不是今天） */
    @JvmStatic
    fun isExpired(millis: Long): Boolean {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        // Any other day, past or future, counts as expired.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR) != getTodayIndex()
    }

    /** 倒计时显示的秒数 */
    @JvmStatic
    fun formatSeconds(millis: Long): String = (millis / 1000).toString()
}
