/*
 * Reports ACP client lifecycle steps to agent telemetry. Each start callback opens a telemetry
 * measurement right away and returns a closure; the caller ends the timing by invoking that
 * closure with the outcome. The closure converts the ACP result and failure into their telemetry
 * counterparts through the private mappers below. A cancelled outcome is always reported with the
 * CANCELLED failure reason.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.pool.AcpClientBuildPhase
import com.intellij.air.acp.pool.AcpClientLifecycleFailure
import com.intellij.air.acp.pool.AcpClientLifecycleListener
import com.intellij.air.acp.pool.AcpClientLifecycleMeasurement
import com.intellij.air.acp.pool.AcpClientLifecycleOutcome
import com.intellij.air.acp.pool.AcpClientLifecycleResult
import com.intellij.air.acp.pool.AcpConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLaunchPhase
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.thread.AgentId

class AcpClientTelemetryListener : AcpClientLifecycleListener {
  override fun buildPhaseStarted(
    agentId: AcpAgentId,
    phase: AcpClientBuildPhase,
  ): AcpClientLifecycleMeasurement {
    // The measurement starts before this method returns, so the recorded span runs from the
    // callback until the caller invokes the returned closure.
    val measurement = AgentTelemetry.startLaunchPhaseMeasurement(
      agentId = AgentId.fromOrNull(agentId.fullId),
      phase = phase.toTelemetryPhase(),
    )
    return AcpClientLifecycleMeasurement { outcome ->
      measurement.finish(
        result = outcome.toTelemetryResult(),
        failure = outcome.toTelemetryFailure(),
      )
    }
  }

  override fun connectionAcquireStarted(
    agentId: AcpAgentId,
    connectionKind: AcpConnectionKind,
  ): AcpClientLifecycleMeasurement {
    // Same pattern as the build phase: the connection kind is fixed at start, and only the outcome
    // is supplied at finish.
    val measurement = AgentTelemetry.startConnectionMeasurement(
      agentId = AgentId.fromOrNull(agentId.fullId),
      connectionKind = connectionKind.toTelemetryConnectionKind(),
    )
    return AcpClientLifecycleMeasurement { outcome ->
      measurement.finish(
        result = outcome.toTelemetryResult(),
        failure = outcome.toTelemetryFailure(),
      )
    }
  }
}

/**
 * The when has no else branch, so a new build phase must be mapped here before the code compiles.
 */
private fun AcpClientBuildPhase.toTelemetryPhase(): AgentLaunchPhase =
  when (this) {
    AcpClientBuildPhase.PROCESS -> AgentLaunchPhase.PROCESS
    AcpClientBuildPhase.CONNECT -> AgentLaunchPhase.CONNECT
    AcpClientBuildPhase.INITIALIZE -> AgentLaunchPhase.INITIALIZE
  }

fun AcpConnectionKind.toTelemetryConnectionKind(): AgentConnectionKind =
  when (this) {
    AcpConnectionKind.NEW -> AgentConnectionKind.NEW
    AcpConnectionKind.REUSED -> AgentConnectionKind.REUSED
    AcpConnectionKind.RECONNECTED -> AgentConnectionKind.RECONNECTED
  }

/**
 * One-to-one mapping of the result; the failure reason is computed separately and may be null.
 */
private fun AcpClientLifecycleOutcome.toTelemetryResult(): AgentTelemetryResult =
  when (result) {
    AcpClientLifecycleResult.SUCCESS -> AgentTelemetryResult.SUCCESS
    AcpClientLifecycleResult.FAILURE -> AgentTelemetryResult.FAILURE
    AcpClientLifecycleResult.CANCELLED -> AgentTelemetryResult.CANCELLED
    AcpClientLifecycleResult.TIMEOUT -> AgentTelemetryResult.TIMEOUT
  }

/**
 * Cancellation takes priority over the failure field: a CANCELLED outcome that also carries
 * CONNECT_FAILED is still reported as CANCELLED. Any other result with a null failure yields no
 * reason.
 */
private fun AcpClientLifecycleOutcome.toTelemetryFailure(): AgentLifecycleFailureReason? {
  if (result == AcpClientLifecycleResult.CANCELLED) return AgentLifecycleFailureReason.CANCELLED
  return when (failure) {
    null -> null
    AcpClientLifecycleFailure.PROCESS_START_FAILED -> AgentLifecycleFailureReason.PROCESS_START_FAILED
    AcpClientLifecycleFailure.CONNECT_FAILED -> AgentLifecycleFailureReason.CONNECT_FAILED
    AcpClientLifecycleFailure.INITIALIZE_FAILED -> AgentLifecycleFailureReason.INITIALIZE_FAILED
    AcpClientLifecycleFailure.DISCONNECTED -> AgentLifecycleFailureReason.DISCONNECTED
    AcpClientLifecycleFailure.OTHER -> AgentLifecycleFailureReason.OTHER
  }
}
