/*
 * Formats how long ago an Instant was as a localized phrase, using the largest fitting unit among
 * seconds, minutes, hours, days and 30-day months.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.util

import com.selvotec.plugin.common.localization.LaravelBundle
import java.time.Instant
import java.time.temporal.ChronoUnit

fun Instant.toRelativeTime(): String {
    // An instant in the future gives a negative count, which falls into the just-now branch.
    val seconds = ChronoUnit.SECONDS.between(this, Instant.now())
    return when {
        seconds < 60 -> LaravelBundle.get("toolwindow.relativeTime.justNow")
        seconds < 3600 -> LaravelBundle.get("toolwindow.relativeTime.minutesAgo", seconds / 60)
        // Integer division truncates, so 7,250 seconds gives 2 hours ago.
        seconds < 86400 -> LaravelBundle.get("toolwindow.relativeTime.hoursAgo", seconds / 3600)
        seconds < 2592000 -> LaravelBundle.get("toolwindow.relativeTime.daysAgo", seconds / 86400)
        else -> LaravelBundle.get("toolwindow.relativeTime.monthsAgo", seconds / 2592000)
    }
}
