/*
 * Declares the callback that reports how one ACP launch ended: its result, an optional failure
 * reason and connection kind, and its session kind, protocol version and tooling exposure.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentProtocolVersion
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.backend.session.runtime.statistics.AgentToolingExposure
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun interface AcpLaunchLifecycleMeasurement {
  /**
   * Returned by AcpLaunchLifecycleObserver.launchStarted; safeLaunchLifecycleObserver logs
   * exceptions thrown here.
   */
  fun finish(
    result: AgentTelemetryResult,
    failureReason: AgentLifecycleFailureReason?,
    sessionKind: AgentSessionKind,
    connectionKind: AgentConnectionKind?,
    protocolVersion: AgentProtocolVersion,
    exposure: AgentToolingExposure,
  )
}
