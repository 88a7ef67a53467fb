/*
 * Defines the closed set of facts that an ACP session runtime can record. They cover protocol
 * session updates, prompt lifecycle boundaries, permission and interaction events, agent
 * capabilities, mode, model and config state, connection failures and per-turn telemetry. Several
 * facts carry an AcpRuntimeFactMode that defaults to LIVE, so callers must pass a mode explicitly
 * for anything else. HistoryReplayBatch, InteractionStateChanged and PromptFailureDetected check
 * their arguments with require, so an invalid combination throws IllegalArgumentException when it
 * is built rather than reaching consumers.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.ModelInfo
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionMode
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTurnFacts
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Because the interface is sealed and every implementation is nested here, a when over a fact can
 * cover all cases without an else branch.
 */
internal sealed interface AcpSessionRuntimeFact {
    /**
     * The empty check runs first, so an empty list fails with that message before
     * isHistoryReplayFact is consulted. Otherwise a single element for which isHistoryReplayFact
     * returns false rejects the whole batch.
     */
    data class HistoryReplayBatch(@JvmField val facts: List<AcpSessionRuntimeFact>) : AcpSessionRuntimeFact {
        init {
            require(facts.isNotEmpty()) { "A history replay batch must not be empty" }
            require(facts.all { it.isHistoryReplayFact() }) {
                "A history replay batch can contain only replay updates and replay turn boundaries"
            }
        }
    }
    /**
     * Only the update is required; the carrier metadata and the expected file-change report
     * request id stay null unless the caller sets them.
     */
    data class SessionUpdateReceived(
        @JvmField val update: SessionUpdate,
        @JvmField val mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
        @JvmField val carrierMeta: JsonElement? = null,
        @JvmField val expectedAgentFileChangeReportRequestId: String? = null,
    ) : AcpSessionRuntimeFact
    /**
     * Unlike SessionUpdateReceived, this fact has no mode and no defaults, so the carrier metadata
     * must be passed even when it is null.
     */
    data class PermissionRequested(
        @JvmField val toolCall: SessionUpdate.ToolCallUpdate,
        @JvmField val carrierMeta: JsonElement?,
        @JvmField val payload: JsonObject
    ) : AcpSessionRuntimeFact
    data class SessionFailureMetadataReceived(
        @JvmField val meta: JsonElement,
        @JvmField val mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
    ) : AcpSessionRuntimeFact
    /**
     * PromptFinished carries a mode, but PromptInterrupted does not.
     */
    data class PromptFinished(@JvmField val outcome: WorkingGroupOutcome, @JvmField val mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE) : AcpSessionRuntimeFact
    data object PromptStarted : AcpSessionRuntimeFact
    data class PromptInterrupted(@JvmField val outcome: WorkingGroupOutcome) : AcpSessionRuntimeFact
    data object PromptPaused : AcpSessionRuntimeFact
    data class ProtocolClientAcquired(@JvmField val previousProcessExited: Boolean) : AcpSessionRuntimeFact
    data object StaleActiveTurnDetected : AcpSessionRuntimeFact
    data class CommandLanguage(@JvmField val language: String?) : AcpSessionRuntimeFact
    data class AgentCapabilitiesDeclared(@JvmField val capabilities: AcpAgentCapabilities) : AcpSessionRuntimeFact
    /**
     * No validation is done here: the current id may be null and the list may be empty. The same
     * holds for SessionModelState.
     */
    data class SessionModeState(
        @JvmField val currentModeId: String?,
        @JvmField val availableModes: List<SessionMode>,
        @JvmField val mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
    ) : AcpSessionRuntimeFact
    data class SessionModelState(
        @JvmField val currentModelId: String?,
        @JvmField val availableModels: List<ModelInfo>,
        @JvmField val mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
    ) : AcpSessionRuntimeFact
    data class ConfigOptionsState(
        @JvmField val options: List<SessionConfigOption>,
        @JvmField val mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
    ) : AcpSessionRuntimeFact
    data class ConnectionFailed(@JvmField val message: String?) : AcpSessionRuntimeFact
    data class InteractionStateChanged(
        val source: EventSource,
        val type: SessionEventType,
        val payload: JsonObject,
    ) : AcpSessionRuntimeFact {
        init {
            // Requests come from the agent; resolutions come from the user or the runtime.
            val valid = when (type) {
                // For example, ApprovalRequested from User fails, and ApprovalRequested from Agent
                // passes.
                SessionEventType.ApprovalRequested, SessionEventType.ElicitationRequested -> source == EventSource.Agent
                // For example, ElicitationResolved from Runtime passes, and ElicitationResolved
                // from Agent fails.
                SessionEventType.ApprovalResolved, SessionEventType.ElicitationResolved -> source == EventSource.User || source == EventSource.Runtime
                else -> false
            }
            // Any other event type fails here whatever its source, for example ThreadFailed from
            // Runtime.
            require(valid) { "Unsupported ACP interaction event boundary: source=$source, type=$type" }
        }
    }
    /**
     * The token and cost objects are always required, while the total token count, context window,
     * stop reason, failure reason and trajectory facts may be absent.
     */
    data class PromptTurnFinished(
        @JvmField val result: AgentTelemetryResult,
        @JvmField val failureReason: AgentLifecycleFailureReason?,
        @JvmField val stopReason: String?,
        @JvmField val tokens: AgentTurnTokenUsage,
        @JvmField val cost: AgentTurnCost,
        @JvmField val totalTokens: Long?,
        @JvmField val contextWindow: Long?,
        @JvmField val trajectoryFacts: AgentTrajectoryTurnFacts? = null
    ) : AcpSessionRuntimeFact
    data class PromptFailureDetected(val type: SessionEventType, val payload: JsonObject) : AcpSessionRuntimeFact {
        init {
            // Only the two thread-level failures are accepted; for example, ThreadDisconnected
            // passes and ApprovalRequested throws.
            require(type == SessionEventType.ThreadDisconnected || type == SessionEventType.ThreadFailed) {
                "Unsupported ACP prompt failure event: $type"
            }
        }
    }
}
