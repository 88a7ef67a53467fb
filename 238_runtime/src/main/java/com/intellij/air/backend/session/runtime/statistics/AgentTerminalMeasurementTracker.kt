/*
 * Times one terminal agent operation and reports it as a lifecycle telemetry event whose context
 * fields are fixed at construction. The timer is created along with the tracker. finish takes the
 * elapsed duration from it and normalizes the failure reason against the operation. It then
 * records a backend diagnostic under this tracker's token and passes the event to the emitter.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryLifecycleTimer
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentTerminalMeasurementTracker(
  private val kind: AgentTerminalMeasurementKind,
  private val agent: AgentTelemetryAgentCategory,
  private val targetKind: AgentTargetKind?,
  private val sessionKind: AgentSessionKind?,
  private val connectionKind: AgentConnectionKind?,
  private val launchPhase: AgentLaunchPhase?,
  private val configOptionKind: AgentConfigOptionKind?,
  clock: AgentTelemetryMonotonicClock,
  private val emitter: (AgentTelemetryEvent) -> Unit,
  private val isCloud: Boolean = false,
) {
  private val timer = AgentTelemetryLifecycleTimer(emptyList<NoMilestone>(), clock)
  /**
   * Fetched once per tracker on the backend plane, so this tracker's diagnostic is tied to a
   * single operation token.
   */
  private val diagnosticToken = AgentLifecycleDiagnosticStore.nextOperationToken(AgentLifecycleDiagnosticPlane.BACKEND)

  fun finish(result: AgentTelemetryResult, failureReason: AgentLifecycleFailureReason? = null) {
    // A null duration ends the call before any diagnostic is recorded or any event is emitted.
    val duration = timer.finish() ?: return
    val operation = kind.operation
    val event = AgentLifecycleTelemetryEvent(
      id = kind.eventId,
      operation = operation,
      isCloud = isCloud,
      agent = agent,
      targetKind = targetKind,
      sessionKind = sessionKind,
      connectionKind = connectionKind,
      launchPhase = launchPhase,
      configOptionKind = configOptionKind,
      result = result,
      failureReason = operation.normalizeLifecycleFailureReason(result, failureReason),
      duration = duration,
    )
    // The diagnostic is recorded before the emitter runs, so it is kept even if the emitter
    // throws.
    recordDiagnostic(event, diagnosticToken)
    emitter(event)
  }

  // Only the total duration is measured, so the timer needs no real milestones.
  private enum class NoMilestone {
    UNUSED,
  }
}
