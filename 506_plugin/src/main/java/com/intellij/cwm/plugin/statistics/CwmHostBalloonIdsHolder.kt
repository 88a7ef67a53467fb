package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

// Holds ids of the balloons shown by the CWM host notifications
class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  override fun getBalloonIds(): List<String> {
    // Every display id is reported only when V() returns null; otherwise an empty list.
    return if (CwmStatisticsPortForwardingListener.V() == null) {
      CWMHostNotifications.DisplayId.values().map { displayId -> displayId.value }
    } else listOf()
  }
}
