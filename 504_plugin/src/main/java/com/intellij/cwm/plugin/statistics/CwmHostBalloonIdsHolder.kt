/*
 * Supplies every host notification display id value as a known balloon id for usage statistics.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  /**
   * Ids follow enum declaration order, and any new DisplayId entry is included automatically.
   */
  override fun getBalloonIds() =
    CWMHostNotifications.DisplayId.values().map { it.value }
}
