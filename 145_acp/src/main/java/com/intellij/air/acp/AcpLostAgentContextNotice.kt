package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionFailureEventCodec
import com.intellij.air.shared.session.events.SessionFailureSeverity
import com.intellij.air.shared.session.events.SessionFailureUpdated
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.util.UUID

private val LOG: Logger = logger<AcpSessionRuntimeOwner>()

/**
 * Determines whether [this] projection carries conversation the agent could have lost
 * when its session gets replaced.
 *
 * Failure rows, authentication prompts and undelivered messages do not count, and neither does
 * a trailing user message that is still waiting for an answer.
 */
internal fun SessionProjection.hasConversation(): Boolean {
  // These are the ids of messages that failure rows mark as undelivered. They are left out of the
  // count like the failure rows themselves.
  val queuedMessageIds = transcript.mapNotNullTo(HashSet()) { entry -> (entry as? SessionFailureState)?.undeliveredMessageId }
  val committedTurns = transcript.filter { entry ->
    entry !is SessionFailureState &&
      entry !is SessionAuthenticationPrompt &&
      entry.id !in queuedMessageIds
  }
  val last = committedTurns.lastOrNull()
  val waitingForFirstAnswer = last is SessionMessage && last.role == MessageRole.User
  // An empty transcript gives false. A lone waiting user message gives 1 > 1, so false. User,
  // agent, user gives 3 > 1, so true.
  return committedTurns.size > if (waitingForFirstAnswer) 1 else 0
}

/** Logs and records a warning row that a fresh agent session replaced the stored one. */
internal fun recordLostAgentContext(ref: SessionRef) {
  LOG.warn("[${ref.sessionId}] a fresh agent session replaced the stored one, so the agent lost the earlier conversation")
  try {
    writeLostAgentContextRow(ref)
  }
  catch (failure: Throwable) {
    // Control-flow exceptions such as cancellation still propagate. Any other failure is only
    // logged, so a missing warning row never fails the caller.
    rethrowControlFlowException(failure)
    LOG.warn("[${ref.sessionId}] the warning row of the lost agent context was not written", failure)
  }
}

private fun writeLostAgentContextRow(ref: SessionRef) {
  // A random suffix gives each notice its own id, so repeated replacements add separate rows
  // instead of reusing one.
  val failureId = "$LOST_AGENT_CONTEXT_FAILURE_ID_PREFIX${UUID.randomUUID()}"
  writeConnectionWarningRow(
    ref = ref,
    id = failureId,
    title = AcpBundle.message("acp.lost.agent.context.title"),
    details = AcpBundle.message("acp.lost.agent.context.details"),
  )
}

/** Records a Warning row on the session's event log. */
internal fun writeConnectionWarningRow(ref: SessionRef, id: String, title: String, details: String) {
  val row = SessionFailureUpdated(
    id = id,
    revision = 1,
    kind = "connection",
    title = title,
    severity = SessionFailureSeverity.Warning,
    details = details,
    actions = emptyList(),
  )
  ref.sessionLog.recordEvent(
    sessionId = ref.sessionId,
    source = EventSource.Runtime,
    type = row.type,
    payload = SessionFailureEventCodec.encode(row),
  )
}

private const val LOST_AGENT_CONTEXT_FAILURE_ID_PREFIX = "air:lost-agent-context:"
