/*
 * Turns ACP launch lifecycle events into agent runtime telemetry. launchStarted opens a LAUNCH
 * lifecycle tracker on the native surface and returns a measurement callback that captures it;
 * calling that callback closes the tracker with the launch outcome, then logs the tooling setup
 * for the same agent, session and generation.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentStartCapableOperation
import com.intellij.air.shared.session.AgentInteractionSurfaceKind

import org.jetbrains.annotations.ApiStatus

/**
 * Records ACP launch lifecycle telemetry and, once the launch finishes, the tooling setup.
 */
@ApiStatus.Internal
object AcpLaunchTelemetryObserver : AcpLaunchLifecycleObserver {
  override fun launchStarted(start: AcpLaunchStart): AcpLaunchLifecycleMeasurement {
    val lifecycle: AgentLifecycleTracker = AgentRuntimeTelemetry.getInstance().startLifecycle(
      operation = AgentStartCapableOperation.LAUNCH,
      agentId = start.agentId,
      sessionKind = start.sessionKind,
      agentSessionId = start.agentSessionId,
      surface = AgentInteractionSurfaceKind.NATIVE,
      isCloud = start.isCloud,
    )
    // The callback keeps the tracker and the start data, so nothing is recorded until it is called
    // when the launch ends.
    return AcpLaunchLifecycleMeasurement { result, failureReason, sessionKind, connectionKind, protocolVersion, toolingExposure ->
      try {
        lifecycle.finish(
          result = result,
          failureReason = failureReason,
          sessionKind = sessionKind,
          connectionKind = connectionKind,
          protocolVersion = protocolVersion,
        )
      } finally {
        // This runs in finally, so the tooling setup is logged even if finishing the lifecycle
        // throws.
        AgentRuntimeTelemetry.getInstance().logToolingSetup(
          agentId = start.agentId,
          agentSessionId = start.agentSessionId,
          generation = start.generation,
          exposure = toolingExposure,
          isCloud = start.isCloud,
        )
      }
    }
  }
}
