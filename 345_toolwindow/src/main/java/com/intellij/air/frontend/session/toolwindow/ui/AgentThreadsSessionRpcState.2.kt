/*
 * Converts between the frontend SessionId and SessionSummary model and the shared RPC DTOs for
 * thread references, thread targets and archive targets, and turns archive failures into
 * per-session tree errors. Archive results go through toSessionActionErrors, which keeps a failure
 * only if its target resolves to a session id and its message is not blank.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.shared.session.AgentSessionArchiveFailureDto
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetKindDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadTargetDto
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AgentThreadsSessionRpcState::class.java)

/**
 * Failures that map to null are dropped, and toMap keeps the last failure when two resolve to the
 * same session id.
 */
fun AgentSessionArchiveResultDto.toSessionActionErrors(): Map<SessionId, SessionTreeActionError> {
  return failures.asSequence()
    .mapNotNull { failure -> failure.toSessionActionError() }
    .toMap()
}

internal fun AgentSessionArchiveFailureDto.toSessionActionError(): Pair<SessionId, SessionTreeActionError>? {
  val sessionId = target.toSessionIdForActionError() ?: return null
  // The message is trimmed, and a blank message drops the failure, so a failure with no text shows
  // no error on the row.
  val message = message.trim().takeIf(String::isNotEmpty) ?: return null
  return sessionId to SessionTreeActionError(message)
}

private fun AgentSessionArchiveTargetDto.toSessionIdForActionError(): SessionId? {
  // A sub-agent failure is attributed to its parent thread's session, so the error lands on the
  // parent row; a sub-agent without a parent id is dropped. Either id is trimmed, so a
  // parentThreadId of " t1 " becomes providerSessionId "t1", and a blank id yields null.
  val providerSessionId = when (kind) {
    AgentSessionArchiveTargetKindDto.THREAD -> threadId
    AgentSessionArchiveTargetKindDto.SUB_AGENT -> parentThreadId ?: return null
  }.trim().takeIf(String::isNotEmpty) ?: return null
  return SessionId(
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    providerSessionId = providerSessionId,
  )
}

/**
 * Always builds a THREAD-kind target. localSessionIdentity and agentSessionId stay null when no
 * summary is passed.
 */
internal fun SessionId.toArchiveTargetDto(session: SessionSummary? = null): AgentSessionArchiveTargetDto {
  return AgentSessionArchiveTargetDto(
    kind = AgentSessionArchiveTargetKindDto.THREAD,
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = providerSessionId,
    localSessionIdentity = session?.localSessionIdentity,
    agentSessionId = session?.agentSessionId,
  )
}

internal fun AgentThreadsToolWindowThreadRefDto.toSessionId(): SessionId {
  return SessionId(
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    providerSessionId = threadId,
  )
}

/**
 * projectDirectory is not part of SessionId, so the caller supplies it. toSessionId drops it again
 * on the way back.
 */
fun SessionId.toThreadRefDto(projectDirectory: String): AgentThreadsToolWindowThreadRefDto {
  return AgentThreadsToolWindowThreadRefDto(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory,
    agentId = agentId,
    threadId = providerSessionId,
    launchTargetId = launchTargetId,
  )
}

internal fun SessionSummary.toThreadTargetDto(): AgentThreadsToolWindowThreadTargetDto {
  return AgentThreadsToolWindowThreadTargetDto(
    workspaceId = id.workspaceId,
    agentId = id.agentId,
    launchTargetId = id.launchTargetId,
    threadId = id.providerSessionId,
    title = title,
    activity = activity,
    userColor = userColor,
  )
}
