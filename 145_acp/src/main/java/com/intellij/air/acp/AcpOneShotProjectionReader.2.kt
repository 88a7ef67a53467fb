/*
 * Reads a one-shot session's projection and classifies its runtime state after a prompt.
 * turnTranscriptEntries isolates the entries of the current turn, which detectFailureOrNull uses
 * to tell whether root agent text already arrived. detectFailureOrNull then checks, in order,
 * pending sign-in, an active session failure and a Failed or Disconnected thread, returning an
 * exception for the first hit. waitsForAnswer and hasOneShotFailure give boolean checks over the
 * same blocking-input and status fields.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotAccessRefusal
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.events.MessageRole

/**
 * Throws IllegalStateException when projection() returns null.
 */
internal fun AcpOneShotProjectionSource.openProjection(): SessionProjection {
    return checkNotNull(projection()) { "The one-shot projection source is closed" }
}

/**
 * A message with no parent tool call is a root message, so a root user message marks the start of
 * a new turn.
 */
private fun SessionTranscriptEntry.isRootUserMessage(): Boolean =
    this is SessionMessage && parentToolCallId == null && role == MessageRole.User

/**
 * Returns transcript entries belonging to the current turn, i.e. the entries after the entry with id
 * [promptId] up to (but excluding) the next root user message.
 *
 * When [promptId] is null or not present in [entries], the result is empty.
 */
internal fun turnTranscriptEntries(entries: Collection<SessionTranscriptEntry>, promptId: String?): Sequence<SessionTranscriptEntry> {
    if (promptId == null) return emptySequence()
    // Example: entries [U1, A1, T1, U2, A2] with promptId U1 give A1, T1. dropWhile stops at U1,
    // drop(1) removes it, and takeWhile stops before U2.
    return entries.asSequence()
        .dropWhile { it.id != promptId }
        .drop(1)
        .takeWhile { !it.isRootUserMessage() }
}

/**
 * Tool calls, commands and runtime or tool messages split segments; user, agent and system
 * messages and all other entry types do not.
 */
internal fun SessionTranscriptEntry.isSegmentBoundary(): Boolean = when (this) {
    is SessionToolCall,
    is SessionCommand,
    -> true
    is SessionMessage -> when (role) {
        MessageRole.User,
        MessageRole.Agent,
        MessageRole.System,
        -> false
        MessageRole.Runtime,
        MessageRole.Tool,
        -> true
    }
    else -> false
}

internal fun detectFailureOrNull(
    state: SessionRuntimeState,
    session: AgentOneShotSession,
    transcript: Collection<SessionTranscriptEntry>,
    promptId: String? = null,
    waitsForSignIn: Boolean = false,
): AgentOneShotPromptException? {
    // True only if the turn holds a non-empty agent message outside any tool call. With a null
    // promptId the sequence is empty, so this is false.
    val receivedText = turnTranscriptEntries(transcript, promptId)
        .any { entry -> entry is SessionMessage && entry.parentToolCallId == null && entry.role == MessageRole.Agent && entry.text.isNotEmpty() }

    // Pending sign-in that the caller does not wait for is reported as required user input.
    if (!waitsForSignIn && state.blockingInput.authenticationPromptIds.isNotEmpty()) {
        // Takes the last matching prompt in transcript order. If none matches, agentMessage is
        // null and accessRefusal falls back to AUTH_REQUIRED.
        val authenticationPrompt = transcript.filterIsInstance<SessionAuthenticationPrompt>()
            .lastOrNull { state.blockingInput.authenticationPromptIds.contains(it.id) }
        return AgentOneShotPromptException(
            reason = AgentOneShotPromptFailureReason.USER_INPUT_REQUIRED,
            session = session,
            agentMessage = authenticationPrompt?.message ?: authenticationPrompt?.title,
            accessRefusal = authenticationPrompt?.reason.accessRefusal() ?: AgentOneShotAccessRefusal.AUTH_REQUIRED,
            receivedAgentText = receivedText,
        )
    }

    // Checked only when no unawaited sign-in is pending. An access refusal is mapped only for the
    // "access" category.
    state.activeSessionFailure?.let { failure ->
        return AgentOneShotPromptException(
            reason = AgentOneShotPromptFailureReason.FAILURE,
            session = session,
            agentMessage = failure.details ?: failure.title,
            accessRefusal = if (failure.category == "access") failure.reason.accessRefusal() else null,
            receivedAgentText = receivedText,
        )
    }

    // Thread status is the last check. The exception here carries only the reason and the session.
    return when (state.thread.status) {
        SessionStatus.Failed,
        SessionStatus.Disconnected,
        -> AgentOneShotPromptException(
            reason = AgentOneShotPromptFailureReason.FAILURE,
            session = session,
        )

        SessionStatus.Draft,
        SessionStatus.Preparing,
        SessionStatus.Starting,
        SessionStatus.Running,
        SessionStatus.WaitingForUser,
        SessionStatus.Paused,
        SessionStatus.Stopping,
        SessionStatus.Completed,
        SessionStatus.Cancelled,
        -> null
    }
}

/**
 * && binds tighter than ||, so sign-in prompts count only when waitsForSignIn is true.
 */
internal fun SessionRuntimeState.waitsForAnswer(waitsForSignIn: Boolean): Boolean =
    blockingInput.pendingApprovalCarriers > 0 ||
        blockingInput.pendingElicitations > 0 ||
        waitsForSignIn && blockingInput.authenticationPromptIds.isNotEmpty()

/**
 * Unlike detectFailureOrNull, this counts any pending sign-in prompt, with no waitsForSignIn
 * exemption.
 */
internal fun SessionRuntimeState.hasOneShotFailure(): Boolean =
    blockingInput.authenticationPromptIds.isNotEmpty() ||
        activeSessionFailure != null ||
        thread.status == SessionStatus.Failed ||
        thread.status == SessionStatus.Disconnected

/**
 * Null or any other string maps to null, leaving the caller's fallback to apply.
 */
private fun String?.accessRefusal(): AgentOneShotAccessRefusal? = when (this) {
    "AUTH_REQUIRED" -> AgentOneShotAccessRefusal.AUTH_REQUIRED
    "SUBSCRIPTION_REFUSED" -> AgentOneShotAccessRefusal.SUBSCRIPTION_REFUSED
    else -> null
}
