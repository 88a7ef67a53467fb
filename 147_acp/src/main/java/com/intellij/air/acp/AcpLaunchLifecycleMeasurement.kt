/*
 * Returned by an observer when a launch starts; finish reports the result, an optional failure
 * reason, the session kind and an optional connection kind.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.core.statistics.AgentTelemetryResult

internal fun interface AcpLaunchLifecycleMeasurement {
  fun finish(
    result: AgentTelemetryResult,
    failureReason: AgentLifecycleFailureReason?,
    sessionKind: AgentSessionKind,
    connectionKind: AgentConnectionKind?,
  )
}
