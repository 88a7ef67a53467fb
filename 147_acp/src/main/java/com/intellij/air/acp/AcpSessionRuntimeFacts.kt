/*
 * Turns ACP session runtime facts into session-log event drafts and effect descriptors.
 * decodedCanonicalEventFact sorts a decoded canonical event by type into an interaction-state,
 * prompt-failure or legacy fact. requiresDurableAcknowledgement and directDurableEventDraft then
 * decide whether that fact needs durable acknowledgement and which SessionEventDraft, if any, is
 * written for it directly. The effects property flattens a fact result into durable, transient and
 * side-effect hints. Replay and reconnect modes tag payloads with recordingMode, while live facts
 * carry no tag.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventRecordingMode
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * LIVE maps to null so that live facts get no recording mode, and the other two modes map to the
 * enum entry of the same name.
 */
internal val AcpRuntimeFactMode.sessionEventRecordingMode: SessionEventRecordingMode?
  get() = when (this) {
    AcpRuntimeFactMode.LIVE -> null
    AcpRuntimeFactMode.HISTORY_REPLAY -> SessionEventRecordingMode.HISTORY_REPLAY
    AcpRuntimeFactMode.RECONNECT_SIDE_STATE -> SessionEventRecordingMode.RECONNECT_SIDE_STATE
  }

/**
 * The early return leaves the builder untouched for LIVE. For HISTORY_REPLAY it writes
 * "recordingMode" with that mode's payloadValue.
 */
fun JsonObjectBuilder.putSessionEventRecordingMode(mode: AcpRuntimeFactMode) {
  val recordingMode = mode.sessionEventRecordingMode ?: return
  put("recordingMode", recordingMode.payloadValue)
}

fun decodedCanonicalEventFact(source: EventSource, type: SessionEventType, payload: JsonObject): AcpSessionRuntimeFact =
  when (type) {
    // Any exception thrown while building InteractionStateChanged is caught, and the event is kept
    // as a legacy fact instead of being lost.
    SessionEventType.ApprovalRequested,
    SessionEventType.ApprovalResolved,
    SessionEventType.ElicitationRequested,
    SessionEventType.ElicitationResolved,
      -> runCatching { AcpSessionRuntimeFact.InteractionStateChanged(source = source, type = type, payload = payload) }
      .getOrElse { LegacyCanonicalEventFact(source = source, type = type, payload = payload) }

    // The source is dropped here, and directDurableEventDraft later writes these facts with
    // EventSource.Runtime.
    SessionEventType.ThreadDisconnected,
    SessionEventType.ThreadFailed,
      -> AcpSessionRuntimeFact.PromptFailureDetected(type = type, payload = payload)

    else -> LegacyCanonicalEventFact(source = source, type = type, payload = payload)
  }

fun AcpSessionRuntimeFact.isTerminalTurnBoundary(): Boolean =
  this is AcpSessionRuntimeFact.PromptFinished || this is AcpSessionRuntimeFact.PromptInterrupted

/**
 * This is true only for SessionUpdateReceived or PromptFinished in HISTORY_REPLAY mode, and every
 * other fact type returns false.
 */
private fun AcpSessionRuntimeFact.isHistoryReplayFact(): Boolean =
  when (this) {
    is AcpSessionRuntimeFact.SessionUpdateReceived -> mode == AcpRuntimeFactMode.HISTORY_REPLAY
    is AcpSessionRuntimeFact.PromptFinished -> mode == AcpRuntimeFactMode.HISTORY_REPLAY
    else -> false
  }

/**
 * HistoryReplayBatch and PermissionRequested need acknowledgement, yet directDurableEventDraft
 * gives no draft for them.
 */
val AcpSessionRuntimeFact.requiresDurableAcknowledgement: Boolean
  get() = this is AcpSessionRuntimeFact.HistoryReplayBatch ||
    this is AcpSessionRuntimeFact.PermissionRequested ||
    this is AcpSessionRuntimeFact.InteractionStateChanged ||
    this is AcpSessionRuntimeFact.PromptFailureDetected ||
    this is LegacyCanonicalEventFact

/**
 * Null means no event is written directly for this fact.
 */
fun AcpSessionRuntimeFact.directDurableEventDraft(): SessionEventDraft? =
  when (this) {
    is AcpSessionRuntimeFact.HistoryReplayBatch -> null
    is AcpSessionRuntimeFact.InteractionStateChanged -> SessionEventDraft(source, type, payload)
    is AcpSessionRuntimeFact.PromptTurnFinished -> promptTurnFinishedEventDraft()
    is AcpSessionRuntimeFact.PromptFailureDetected -> SessionEventDraft(EventSource.Runtime, type, payload)
    is LegacyCanonicalEventFact -> SessionEventDraft(source, type, payload)
    else -> null
  }

private const val COST_CURRENCY_USD = "USD"

private fun AcpSessionRuntimeFact.PromptTurnFinished.promptTurnFinishedEventDraft(): SessionEventDraft =
  SessionEventDraft(
    source = EventSource.Agent,
    type = SessionEventType.PromptTurnFinished,
    payload = buildJsonObject {
      // Nullable fields are left out rather than written as JSON null, while all five token counts
      // are always written.
      put("outcome", result.name)
      failureReason?.let { put("reason", it.name) }
      stopReason?.let { put("stopReason", it) }
      put("inputTokens", tokens.inputTokens)
      put("outputTokens", tokens.outputTokens)
      put("cacheReadTokens", tokens.cacheReadTokens)
      put("cacheWriteTokens", tokens.cacheWriteTokens)
      put("reasoningTokens", tokens.reasoningTokens)
      put("tokenAttribution", tokens.attribution.name)
      totalTokens?.let { put("totalTokens", it) }
      contextWindow?.let { put("contextWindow", it) }
      // Cost fields appear only when a cost is available, and the currency is fixed to USD.
      if (cost.kind != AgentThreadCostKind.UNAVAILABLE) {
        put("costAmount", cost.amountUsd)
        put("costCurrency", COST_CURRENCY_USD)
      }
    },
  )

const val LLM_PROXY_IDENTITY_CHANGED_REASON: String = "LLM proxy identity changed"
const val LLM_PROXY_BINDINGS_CHANGED_REASON: String = "LLM proxy bindings changed"

/**
 * This is null for any result that is not an AcpRejectedResult.
 */
val AcpRuntimeFactResult.dropReason: AcpRuntimeFactRejectionReason?
  get() = (this as? AcpRejectedResult)?.reason

/**
 * Each result kind fills only its own parts of the effects, and the rest keep the constructor
 * defaults. The attribution scope and physical session ids are set only when analysis is Required,
 * so they are null whenever recalculateSessionAnalysis is false. Result kinds not listed yield an
 * empty AcpRuntimeFactEffects.
 */
val AcpRuntimeFactResult.effects: AcpRuntimeFactEffects
  get() = when (this) {
    is AcpSessionUpdateResult -> AcpRuntimeFactEffects(
      durable = AcpDurableFactEffects(
        publishSessionSnapshot = session is AcpSessionUpdateSignal.Publish,
        planUpdated = config is AcpConfigChange.Updated,
        projectFileChange = (projectFiles as? AcpProjectFilesChange.Detected)?.evidence,
        recalculateSessionAnalysis = sessionAnalysis is AcpSessionAnalysisChange.Required,
        attributionScopeId = (sessionAnalysis as? AcpSessionAnalysisChange.Required)?.attributionScopeId,
        physicalSessionId = (sessionAnalysis as? AcpSessionAnalysisChange.Required)?.physicalSessionId,
      ),
      transient = AcpTransientRuntimeEffects(
        availableCommands = (availableCommands as? AcpAvailableCommandsChange.Updated)?.commands,
      ),
      sideEffects = AcpRuntimeSideEffectHints(
        refreshEditorContext = editor is AcpEditorRefresh.Required,
      ),
    )
    is AcpFailureMetadataResult -> AcpRuntimeFactEffects(
      durable = AcpDurableFactEffects(publishSessionSnapshot = session is AcpSessionUpdateSignal.Publish),
    )
    is AcpPromptTerminalResult -> AcpRuntimeFactEffects(
      durable = AcpDurableFactEffects(
        projectFileChange = (projectFiles as? AcpProjectFilesChange.Detected)?.evidence,
      ),
      sideEffects = AcpRuntimeSideEffectHints(
        refreshEditorContext = editor is AcpEditorRefresh.Required,
        forceWorkingTreeRefresh = workingTree is AcpWorkingTreeRefresh.Required,
      ),
    )
    is AcpConnectionFailureResult -> AcpRuntimeFactEffects(
      transient = AcpTransientRuntimeEffects(
        connectionFailureMessage = message,
        connectionGeneration = connectionGeneration,
      ),
    )
    else -> AcpRuntimeFactEffects()
  }
