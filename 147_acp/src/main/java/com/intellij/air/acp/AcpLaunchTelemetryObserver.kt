/*
 * Connects ACP launch starts to agent telemetry. It opens a LAUNCH lifecycle tracker and logs
 * tooling setup for the same agent and session.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentStartCapableOperation
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry

object AcpLaunchTelemetryObserver : AcpLaunchLifecycleObserver {
  override fun launchStarted(start: AcpLaunchStart): AcpLaunchLifecycleMeasurement {
    val tracker = AgentTelemetry.startLifecycle(
      AgentStartCapableOperation.LAUNCH,
      start.agentId,
      sessionKind = start.sessionKind,
      agentSessionId = start.agentSessionId,
    )
    AgentTelemetry.logToolingSetup(start.agentId, start.agentSessionId, start.generation)
    // The caller ends the lifecycle by invoking this finish reference.
    return AcpLaunchLifecycleMeasurement(tracker::finish)
  }
}
