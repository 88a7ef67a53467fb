/*
 * Exposes the host notification display IDs to usage statistics as a BalloonIdsHolder.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

internal class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  /**
   * Maps each DisplayId enum constant to its value string, in declaration order.
   */
  override fun getBalloonIds() = CWMHostNotifications.DisplayId.values().map { it.value }
}
