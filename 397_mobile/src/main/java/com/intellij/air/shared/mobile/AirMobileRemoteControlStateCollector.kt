/*
 * Collects the remote-control configuration as application usage statistics and reports it as one
 * event. getMetricsAsync runs on the IO dispatcher and first checks availability. It then reads
 * settings, trusted devices and connection status through the supplier lambdas and packs their
 * values into the single configuration event declared in the companion.
 */
package com.intellij.air.shared.mobile

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector
import com.intellij.openapi.components.service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each dependency is a supplier that is invoked on every statistics run, so nothing is looked up
 * at construction.
 */
internal class AirMobileRemoteControlStateCollector(
  private val settings: () -> AirMobileControlSettings,
  private val trustedDevices: () -> AirMobileTrustedDevices,
  private val connectionStatus: () -> AirMobileConnectionStatusState,
  private val isAvailable: () -> Boolean = { airMobileControlIsAvailable() },
) : ApplicationUsagesCollector() {
  constructor() : this(
    { service<AirMobileControlSettings>() },
    { service<AirMobileTrustedDevices>() },
    { service<AirMobileConnectionStatusState>() },
  )

  override fun getGroup(): EventLogGroup = GROUP

  override suspend fun getMetricsAsync(): Set<MetricEvent> {
    return withContext(Dispatchers.IO) {
      // When the feature is unavailable, no event is reported and no service is touched.
      if (!isAvailable()) return@withContext emptySet()

      val currentSettings = settings()
      val currentTrustedDevices = trustedDevices()
      // Refresh runs before devices is read, so the paired count is taken after it.
      currentTrustedDevices.refresh()
      // For example, two trusted devices give paired_device_count 2, and the enum fields carry the
      // current setting and status values.
      val eventPairs = listOf(
        REACHABILITY.with(currentSettings.reachability),
        CONNECTION_STATUS.with(connectionStatus().status.value.kind),
        KEEP_AWAKE.with(currentSettings.keepAwake),
        PERMISSION_POLICY.with(currentSettings.permissionPolicy),
        PAIRED_DEVICE_COUNT.with(currentTrustedDevices.devices.size),
      )
      setOf(
        CONFIGURATION.metric(eventPairs),
      )
    }
  }

  private companion object {
    private val GROUP = EventLogGroup("ij.air.remote.control.state", version = 1)

    private val REACHABILITY = EventFields.Enum<AirMobileReachabilityMode>("reachability")
    private val CONNECTION_STATUS = EventFields.Enum<AirMobileConnectionStatusKind>("connection_status")
    private val KEEP_AWAKE = EventFields.Enum<AirMobileKeepAwakeMode>("keep_awake")
    private val PERMISSION_POLICY = EventFields.Enum<AirMobilePermissionPolicy>("permission_policy")
    private val PAIRED_DEVICE_COUNT = EventFields.Int("paired_device_count")

    /**
     * These five fields are exactly the ones that the pairs in getMetricsAsync fill in.
     */
    private val CONFIGURATION = GROUP.registerVarargEvent(
      "configuration",
      REACHABILITY,
      CONNECTION_STATUS,
      KEEP_AWAKE,
      PERMISSION_POLICY,
      PAIRED_DEVICE_COUNT,
    )
  }
}
