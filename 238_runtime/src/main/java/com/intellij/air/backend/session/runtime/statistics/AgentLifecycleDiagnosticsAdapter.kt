package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore

// Converts the typed backend telemetry event into the diagnostic-store
// record. It copies only enum names and durations: no agentSessionId, turn,
// cost, tokens, or file work.
internal fun AgentLifecycleTelemetryEvent.recordDiagnostic(operationToken: Long) {
  // Optional dimensions stay null rather than becoming a name, and only operation is always set.
  // The plane is always BACKEND, and isCloud is not copied either. Renaming an enum constant
  // changes the stored string.
  AgentLifecycleDiagnosticStore.record(
    plane = AgentLifecycleDiagnosticPlane.BACKEND,
    operationToken = operationToken,
    event = id,
    result = result?.name,
    failureReason = failureReason?.name,
    turnCancellationSource = turnCancellationSource?.name,
    durationMs = durationMs,
    durationFromPreviousMs = durationFromPreviousMs,
    operation = operation.name,
    milestone = milestone?.name,
    agent = agent?.name,
    targetKind = targetKind?.name,
    registryTrigger = registryTrigger?.name,
    installKind = installKind?.name,
    sessionKind = sessionKind?.name,
    connectionKind = connectionKind?.name,
    launchPhase = launchPhase?.name,
    configOptionKind = configOptionKind?.name,
  )
}
