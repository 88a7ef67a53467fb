/*
 * Reports each CWMHostNotifications.DisplayId value string as a known balloon id for statistics.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder : BalloonIdsHolder {
    override fun getBalloonIds(): List<String> {
        // Ids follow enum declaration order, so new DisplayId constants appear automatically.
        return CWMHostNotifications.DisplayId.values().map { it.value }
    }
}
