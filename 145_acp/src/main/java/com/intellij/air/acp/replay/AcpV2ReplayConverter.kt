/*
 * Converts replayed ACP v2 protocol steps into session event drafts. Agent updates go through the
 * runtime mapper and through foreground tracking kept per process and session, which adds a
 * prompt-finished event when running work turns idle. User prompts become user message deltas plus
 * a completion, stored under process and request id so that a later prompt-accepted step can bind
 * the agent's message id to the local one. For the same request, userPrompt must run before
 * promptAccepted, or no binding is emitted.
 */
package com.intellij.air.acp.replay

import com.agentclientprotocol.model.v2.ContentBlock
import com.agentclientprotocol.model.v2.SessionUpdate
import com.intellij.air.acp.AcpRuntimeFactMode
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.AcpV2ForegroundState
import com.intellij.air.acp.subagentSessionId
import com.intellij.air.acp.events.AcpV2SessionState
import com.intellij.air.acp.events.AcpV2SessionUpdateConverter
import com.intellij.air.acp.events.messageDraft
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionMessageCompleted
import com.intellij.air.shared.session.events.SessionMessageDelta
import com.intellij.air.shared.session.events.SessionMessageIdentityBound
import com.intellij.air.shared.session.events.SessionMessageParts

internal class AcpV2ReplayConverter(
    private val runtime: AcpReplayRuntimeState,
) {
    /**
     * Keyed by process id and agent session id, so the same session id under two processes is
     * tracked separately.
     */
    private val foreground = LinkedHashMap<SessionScope, AcpV2ForegroundState>()
    /**
     * Pending request-to-local-message ids; promptAccepted removes each entry, so a binding is
     * emitted at most once per registration.
     */
    private val prompts = LinkedHashMap<AcpReplayRequestKey, String>()
    /**
     * Maps a client message id to the first local message id seen for it; entries are never
     * removed here.
     */
    private val clientMessages = LinkedHashMap<String, String>()
    private val converter = AcpV2SessionUpdateConverter()

    fun update(step: ReplayStep.V2Update): List<SessionEventDraft> {
        // Sub-agent updates still map normally but never trigger the prompt-finished event below.
        val subAgent = subagentSessionId(converter, step.update, step.carrierMeta) != null
        val draft = runtime.map(
            source = step.source,
            fact = AcpSessionRuntimeFact.V2SessionUpdateReceived(
                agentSessionId = step.agentSessionId,
                update = step.update,
                mode = AcpRuntimeFactMode.TRANSPORT_REPLAY,
                carrierMeta = step.carrierMeta,
            ),
            agentSessionId = step.agentSessionId,
        )
        val activity = foreground.getOrPut(SessionScope(step.source.procId, step.agentSessionId)) {
            AcpV2ForegroundState()
        }
        // Captured before record changes the foreground state, so the idle check below compares
        // against the state before this update.
        val wasRunning = activity.autonomousWork != null
        activity.record(step.update, step.carrierMeta)
        // Busy updates and updates with no readable state return only the mapped drafts.
        return when (AcpV2SessionState.read(step.update)) {
            AcpV2SessionState.Busy -> draft
            is AcpV2SessionState.Idle -> {
                // Only a move from running autonomous work to idle, outside a sub-agent, appends
                // PromptFinished with the recorded outcome; an idle update with no prior work adds
                // nothing.
                if (wasRunning && !subAgent) {
                    draft + runtime.map(
                        source = step.source,
                        fact = AcpSessionRuntimeFact.PromptFinished(activity.outcome),
                        agentSessionId = step.agentSessionId,
                    )
                } else {
                    draft
                }
            }
            null -> draft
        }
    }

    /**
     * With a tool call, it maps a v2 permission fact that wraps the call as a ToolCallUpdate;
     * without one, it falls back to a generic ApprovalRequested interaction change carrying the
     * raw payload.
     */
    fun permissionRequest(step: ReplayStep.V2PermissionRequest): List<SessionEventDraft> =
        step.toolCall
            ?.let {
                runtime.map(
                    source = step.source,
                    fact = AcpSessionRuntimeFact.V2PermissionRequested(
                        agentSessionId = step.agentSessionId,
                        update = SessionUpdate.ToolCallUpdate(it),
                        carrierMeta = step.carrierMeta,
                        payload = step.payload,
                    ),
                    agentSessionId = step.agentSessionId,
                )
            }
            ?: runtime.map(
                source = step.source,
                fact = AcpSessionRuntimeFact.InteractionStateChanged(
                    source = EventSource.Agent,
                    eventType = SessionEventType.ApprovalRequested,
                    payload = step.payload,
                ),
                agentSessionId = step.agentSessionId,
            )

    fun userPrompt(step: ReplayStep.V2UserPrompt, messageId: String): List<SessionEventDraft> {
        // A repeated client message id reuses the first local message id and emits nothing.
        step.clientMessageId?.let { clientId ->
            val existing = clientMessages.putIfAbsent(clientId, messageId)
            if (existing != null) {
                // The duplicate's request still points at the first message id, so promptAccepted
                // binds the agent id to the existing message.
                prompts[AcpReplayRequestKey(step.source.procId, step.requestId)] = existing
                return emptyList()
            }
        }
        prompts[AcpReplayRequestKey(step.source.procId, step.requestId)] = messageId
        // Only text blocks produce deltas; other content kinds are dropped silently.
        val body = step.content.mapNotNull {
            (it as? ContentBlock.Text)?.text?.let { text ->
                messageDraft(
                    EventSource.User,
                    SessionMessageDelta(
                        messageId = messageId,
                        text = text,
                        part = SessionMessageParts(MessageRole.User),
                    ),
                )
            }
        }
        // Two text blocks give two deltas followed by one completion; a prompt with no text emits
        // nothing, though its request mapping stays registered.
        return if (body.isEmpty()) emptyList() else body + messageDraft(
            EventSource.User,
            SessionMessageCompleted(messageId),
        )
    }

    fun promptAccepted(step: ReplayStep.V2PromptAccepted): List<SessionEventDraft> {
        // An unknown or already-bound request yields an empty list.
        val messageId = prompts.remove(AcpReplayRequestKey(step.source.procId, step.requestId))
            ?: return emptyList()
        return listOf(
            messageDraft(
                EventSource.Agent,
                SessionMessageIdentityBound(
                    agentSessionId = step.agentSessionId,
                    agentMessageId = step.agentMessageId,
                    localMessageId = messageId,
                    role = MessageRole.User,
                ),
            ),
        )
    }

    /**
     * Data class equality lets it serve as a map key by value.
     */
    private data class SessionScope(
        val procId: String,
        val sessionId: String,
    )
}
