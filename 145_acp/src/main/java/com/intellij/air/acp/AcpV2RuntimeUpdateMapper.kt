/*
 * Turns v2 session updates into session event drafts and routes them either to the root session or
 * to a native subagent child session. The child id comes from the carrier meta or the converted
 * meta, and the host picks the route; an ambiguous route yields no events. Entity state (calls,
 * messages, terminals, compactions) is kept once for the root and once per running child, in the
 * order children were first seen. Settings changes replace the converter, and the other public
 * methods clear this state.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.v2.SessionUpdate
import com.intellij.air.acp.events.AcpConverterSettings
import com.intellij.air.acp.events.AcpV2SessionEntitiesState
import com.intellij.air.acp.events.AcpV2SessionUpdateConverter
import com.intellij.air.shared.prompt.AgentPromptOptionMetadata
import com.intellij.air.shared.session.events.SessionEventDraft

internal class AcpV2RuntimeUpdateMapper(
  settings: AcpConverterSettings,
  private val host: AcpRuntimeUpdateHost,
) {
  /**
   * This is a var because the settings setters swap in a copy made through withSettings.
   */
  private var converter = AcpV2SessionUpdateConverter(settings)
  private val unrecognizedUpdates = AcpUnrecognizedUpdateDiagnosticsState()
  private val rootEntities = AcpV2SessionEntitiesState()
  /**
   * Entries are removed by forgetSubagent, clearSubagents and discardProtocolClientState.
   */
  private val childEntities = linkedMapOf<String, AcpV2SessionEntitiesState>()

  fun map(
    received: AcpSessionRuntimeFact.V2SessionUpdateReceived,
    context: AcpOperationContext? = null,
  ): AcpMappedRuntimeUpdate {
    val restored = restoredChildStateUpdate(received.update)
    // The identity check means the event is copied only when the restored update is a different
    // instance.
    val event = if (restored === received.update) received else received.copy(update = restored)
    val meta = converter.updateMeta(event.update, event.carrierMeta)
    // A child id in the carrier meta takes precedence over one in the converted meta.
    val childId = nativeSubagentSessionId(event.carrierMeta) ?: nativeSubagentSessionId(meta)
    val route = host.nativeToolRoute(childId, toolCallId(event.update))
    val events = when (route) {
      AcpNativeToolRoute.Ambiguous -> emptyList()
      AcpNativeToolRoute.Root, is AcpNativeToolRoute.Child ->
        mapUpdate(event, route.childSessionId, childId, context)
    }
    // The route's child session id is returned with the events so the caller knows where they
    // belong.
    return AcpMappedRuntimeUpdate(events, route.childSessionId)
  }

  private fun mapUpdate(
    event: AcpSessionRuntimeFact.V2SessionUpdateReceived,
    childId: String?,
    parentWireId: String?,
    context: AcpOperationContext?,
  ): List<SessionEventDraft> {
    when (val update = event.update) {
      is SessionUpdate.Unknown -> {
        // The host gets the first chance to handle an unknown update. When it does, the
        // session-failure events come first, followed by the host's events. Otherwise the update
        // is reported as unrecognized and still goes through normal conversion.
        val special = host.mapCustomUpdate(update.sessionUpdate, update.rawJson, childId, parentWireId)
        if (special != null) {
          return host.routeNativeSubagentEvents(converter.sessionFailure(event.carrierMeta), childId) + special
        }
        AcpUnrecognizedUpdateDiagnostics.report(update, event.mode, unrecognizedUpdates, context)
      }
      else -> Unit
    }

    // Updates for a child that is not running are dropped, except ConfigOptionUpdate, which is
    // still converted.
    if (
      childId != null &&
      !host.isRunningSubagent(childId) &&
      event.update !is SessionUpdate.ConfigOptionUpdate
    ) {
      return emptyList()
    }
    val entities = when {
      childId == null -> rootEntities
      // A running child keeps its state between updates. A stopped child gets a fresh, discarded
      // state, so nothing accumulates for it.
      host.isRunningSubagent(childId) -> childEntities.getOrPut(childId) { AcpV2SessionEntitiesState() }
      else -> AcpV2SessionEntitiesState()
    }
    val targetConverter = if (childId == null) {
      converter
    } else {
      // Child sessions are converted with empty prompt option metadata.
      converter.withSettings(converter.settings.copy(metadata = AgentPromptOptionMetadata()))
    }

    // Calls and messages are merged with this update before conversion. Agent file change reports
    // are allowed only in LIVE mode.
    val events = targetConverter.sessionUpdate(
      sessionId = event.agentSessionId,
      update = event.update,
      carrierMeta = event.carrierMeta,
      expectedAgentFileChangeReportRequestId = event.expectedAgentFileChangeReportRequestId,
      allowAgentFileChangeReport = event.mode == AcpRuntimeFactMode.LIVE,
      calls = entities.calls.merge(event.update),
      messages = entities.messages.merge(event.update),
    )
    // Terminal and compaction events always follow the converter's events.
    val allEvents = buildList {
      addAll(events)
      addAll(entities.terminals.map(event.update))
      addAll(entities.compactions.map(event.agentSessionId, event.update))
    }
    return host.routeNativeSubagentEvents(allEvents, childId)
  }

  fun resetTurn() {
    converter.resetTurn()
  }

  /**
   * Clears the converter's client state and every root and child entity state.
   */
  fun discardProtocolClientState() {
    converter.discardProtocolClientState()
    rootEntities.clear()
    childEntities.clear()
  }

  fun forgetSubagent(childId: String) {
    childEntities.remove(childId)
  }

  fun clearSubagents() {
    childEntities.clear()
  }

  fun setCommandLanguage(language: String?) {
    converter = converter.withSettings(converter.settings.copy(language = language))
  }

  fun setAgentCapabilities(capabilities: AcpAgentCapabilities, metadata: AgentPromptOptionMetadata) {
    converter = converter.withSettings(
      converter.settings.copy(capabilities = capabilities, metadata = metadata),
    )
  }

  /**
   * Only tool call updates and content chunks expose a tool call id for routing; every other
   * update gives null.
   */
  private fun toolCallId(update: SessionUpdate): String? = when (update) {
    is SessionUpdate.ToolCallUpdate -> update.update.toolCallId
    is SessionUpdate.ToolCallContentChunk -> update.chunk.toolCallId
    else -> null
  }
}
