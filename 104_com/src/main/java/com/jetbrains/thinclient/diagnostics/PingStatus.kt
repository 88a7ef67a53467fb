/*
 * Maps each ping Status variant to its matching MetricsStatus; the when covers Normal, Warning and
 * Danger with no else branch.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.MetricsStatus
import com.jetbrains.thinclient.diagnostics.PingStatus.Companion.Status

fun Status.toMetricStatus(): MetricsStatus {
  return when (this) {
    is Status.Normal -> MetricsStatus.NORMAL
    is Status.Warning -> MetricsStatus.WARNING
    is Status.Danger -> MetricsStatus.DANGER
  }
}
