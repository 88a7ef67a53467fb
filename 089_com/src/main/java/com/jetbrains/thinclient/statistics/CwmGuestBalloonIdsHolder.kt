/*
 * Reports balloon ids for usage statistics by mapping each GuestNotifications.DisplayId entry to
 * its value string.
 */
package com.jetbrains.thinclient.statistics

import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.jetbrains.thinclient.ui.GuestNotifications

class CwmGuestBalloonIdsHolder : BalloonIdsHolder {

    override fun getBalloonIds(): List<String> {
        return GuestNotifications.DisplayId.values().map {
            val str = it.value
            // The labelled return only ends this lambda, not getBalloonIds.
            return@map str
        }
    }
}
