/*
 * Registers the remote control events with counter usage statistics by returning the shared group.
 */
package com.intellij.air.shared.mobile

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

class AirMobileRemoteControlFusCollector : CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup = AirMobileRemoteControlFus.group
}
