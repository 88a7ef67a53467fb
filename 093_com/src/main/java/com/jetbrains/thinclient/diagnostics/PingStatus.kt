/*
 * Maps a ping status onto the metrics scale, Normal, Warning and Danger becoming NORMAL, WARNING
 * and DANGER while connected.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.MetricsStatus

internal fun PingStatus.Companion.Status.toMetricStatus(): MetricsStatus {
  // With no active connection, a Normal status is reported as DANGER.
  if (!ThinClientConnectionState.isActive()) {
    if (this is PingStatus.Companion.Status.Normal) return MetricsStatus.DANGER
    throw NoWhenBranchMatchedException()
  }
  return when(this) {
    is PingStatus.Companion.Status.Normal -> MetricsStatus.NORMAL
    is PingStatus.Companion.Status.Warning -> MetricsStatus.WARNING
    is PingStatus.Companion.Status.Danger -> MetricsStatus.DANGER
  }
}
