/*
 * Trims, then parses; null, blank, non-numeric or overflowing text gives 0, e.g. parseInt(" 7 ")
 * is 7 and parseInt("1.5") is 0.
 */
package com.telvoro.winery.util

/**
 *  数字解析：无法解析时返回 0
 */
fun String?.parseLong(): Long = this?.trim()?.toLongOrNull() ?: 0L

fun parseFloat(s: String?): Float = s?.trim()?.toFloatOrNull() ?: 0f

fun parseInt(s: String?): Int = s?.trim()?.toIntOrNull() ?: 0
