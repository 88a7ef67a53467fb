/*
 * Filters and reports ACP session updates that no handler recognized, for protocol v1 and v2. Each
 * public overload drops update types that are handled elsewhere and passes the raw type string to
 * the private report. That method bumps a backend diagnostic counter and sanitizes the type. It
 * then asks the caller's state whether to log and record a diagnostic event and, for live updates
 * only, whether to emit a runtime telemetry metric.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.events.AcpV2CompactionState
import com.intellij.air.acp.events.isLegacyAcpModeUpdate
import com.intellij.air.acp.events.isLegacyAcpModelUpdate
import com.intellij.air.backend.session.runtime.statistics.AgentProtocolVersion
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.openapi.diagnostic.Logger

object AcpUnrecognizedUpdateDiagnostics {
  private val LOG = Logger.getInstance(AcpUnrecognizedUpdateDiagnostics::class.java)

  fun report(
    update: SessionUpdate.UnknownSessionUpdate,
    mode: AcpRuntimeFactMode,
    state: AcpUnrecognizedUpdateDiagnosticsState,
    context: AcpOperationContext? = null,
  ) {
    // Legacy v1 model and mode updates arrive as Unknown but are not reported.
    if (update.isLegacyAcpModelUpdate() || update.isLegacyAcpModeUpdate()) return
    // The v1 type string is passed on raw; sanitizing happens in the private overload.
    report(update.sessionUpdateType, AgentProtocolVersion.V1, mode, state, context)
  }

  fun report(
    update: com.agentclientprotocol.model.v2.SessionUpdate.Unknown,
    mode: AcpRuntimeFactMode,
    state: AcpUnrecognizedUpdateDiagnosticsState,
    context: AcpOperationContext? = null,
  ) {
    // v2 compaction updates are handled by AcpV2CompactionState and are not reported.
    if (AcpV2CompactionState.handles(update)) return
    // Native v2 terminal and state updates are not reported.
    when (update.sessionUpdate) {
      "terminal_update",
      "state_update",
      "terminal_output_chunk",
        -> return
    }
    report(update.sessionUpdate, AgentProtocolVersion.V2, mode, state, context)
  }

  private fun report(
    type: String,
    protocolVersion: AgentProtocolVersion,
    mode: AcpRuntimeFactMode,
    state: AcpUnrecognizedUpdateDiagnosticsState,
    context: AcpOperationContext?,
  ) {
    // Native work update types are never reported.
    if (type in AcpProtocolExtensions.NATIVE_WORK_UPDATE_TYPES) return
    // The counter goes up for every update that passes the filters, before the state is consulted
    // and in every mode.
    AgentLifecycleDiagnosticStore.incrementCounter(
      AgentLifecycleDiagnosticPlane.BACKEND,
      AgentLifecycleDiagnosticCounter.UNRECOGNIZED_SESSION_UPDATE,
    )
    // Keeps at most 80 characters and replaces anything other than a letter, a digit or one of _ .
    // - / with '?'. For example, "foo bar!" becomes "foo?bar?".
    val displayType = type.take(80).map { character ->
      if (character.isLetterOrDigit() || character in "_.-/") character else '?'
    }.joinToString("")
    // The state only ever sees the sanitized type. Raw types that differ only in replaced
    // characters, or only after the 80th character, therefore count as the same type.
    if (state.recordType(displayType)) {
      record(displayType, protocolVersion, context)
    }

    // Only live updates feed the runtime telemetry metric.
    when (mode) {
      AcpRuntimeFactMode.LIVE -> {
        if (state.reportLiveType(displayType)) {
          AgentRuntimeTelemetry.getInstance().unrecognizedAcpUpdate(protocolVersion)
        }
      }
      // Replay and reconnect modes still raise the counter and may be recorded above; they only
      // skip the metric.
      AcpRuntimeFactMode.HISTORY_REPLAY,
      AcpRuntimeFactMode.RECONNECT_SIDE_STATE,
      AcpRuntimeFactMode.TRANSPORT_REPLAY,
        -> Unit
    }
  }

  private fun record(
    type: String,
    protocolVersion: AgentProtocolVersion,
    context: AcpOperationContext?,
  ) {
    LOG.warn("Unrecognized ACP session update: protocol=$protocolVersion, type=$type, context=$context")
    // Without a context, a fresh backend token is drawn so the event still has one. With a
    // context, its operationId serves as both the token and the requestRef.
    val operationToken = context?.operationId ?: AgentLifecycleDiagnosticStore.nextOperationToken(
      AgentLifecycleDiagnosticPlane.BACKEND
    )
    AgentLifecycleDiagnosticStore.record(
      plane = AgentLifecycleDiagnosticPlane.BACKEND,
      operationToken = operationToken,
      eventType = "agent.acp.update.unrecognized",
      cause = "OTHER",
      runtimeGeneration = context?.runtimeGeneration,
      connectionGeneration = context?.connectionGeneration,
      turnOrdinal = context?.turnId?.value,
      requestRef = context?.operationId,
    )
  }
}
