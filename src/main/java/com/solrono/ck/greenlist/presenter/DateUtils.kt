/*
 * Returns the date a given number of days from today as yyyy-MM-dd, using java.time on API 26 and
 * above and millisecond arithmetic below that.
 */
package com.solrono.ck.greenlist.presenter

import android.os.Build
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * 返回当前日期往后 offset 天的日期，格式为 yyyy-MM-dd
 */
fun formatDate(offset:Long = 20):String{
    var retval=""
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    } else {
        // Adds offset days in milliseconds; the default 20 adds 1,728,000,000 ms.
        retval=SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + offset * 24 * 1000 * 60 * 60)
    }

    return retval
}
