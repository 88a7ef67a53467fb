package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadViewSelectionRequest
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence

/**
 * Marks the selected thread as read once focus has left its editor, since focus-lost alone counts
 * as having seen the activity.
 */
internal fun markAgentThreadViewSelectionThreadAsReadAfterFocusLostIfUnread(
  request: AgentThreadViewSelectionRequest?,
  isSelectedEditorStillFocused: Boolean,
  state: AgentThreadsState,
  acknowledgeAgentThreadAsRead: (AgentThreadViewSelectionRequest) -> Boolean = { false },
  markThreadAsRead: (
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    lastActivityAtMs: Long,
    observedLastActivityOccurrence: AgentSessionActivityOccurrence?,
  ) -> Unit,
): Boolean {
  // Still focused means the user may still be reading, so nothing is marked yet.
  if (isSelectedEditorStillFocused) return false
  val selectionRequest = request ?: return false
  return markAgentThreadViewSelectionThreadAsReadIfUnread(
    request = selectionRequest,
    state = state,
    acknowledgeAgentThreadAsRead = acknowledgeAgentThreadAsRead,
    markThreadAsRead = markThreadAsRead,
  )
}

internal fun markAgentThreadViewSelectionThreadAsReadIfActiveFrameAndUnread(
  request: AgentThreadViewSelectionRequest?,
  isProjectFrameActive: Boolean,
  state: AgentThreadsState,
  acknowledgeAgentThreadAsRead: (AgentThreadViewSelectionRequest) -> Boolean = { false },
  markThreadAsRead: (
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    lastActivityAtMs: Long,
    observedLastActivityOccurrence: AgentSessionActivityOccurrence?,
  ) -> Unit,
): Boolean {
  if (!isProjectFrameActive) return false
  val selectionRequest = request ?: return false
  // Unread state is checked first, so the acknowledge callback only runs for a thread the state
  // shows as unread. The focus-lost path skips this check.
  return resolveUnreadAgentThreadViewSelection(selectionRequest, state) != null &&
    markAgentThreadViewSelectionThreadAsReadIfUnread(
      request = selectionRequest,
      state = state,
      acknowledgeAgentThreadAsRead = acknowledgeAgentThreadAsRead,
      markThreadAsRead = markThreadAsRead,
    )
}

internal fun markAgentThreadViewSelectionThreadAsReadIfFocusedAndUnread(
  request: AgentThreadViewSelectionRequest?,
  isSelectedEditorFocused: Boolean,
  state: AgentThreadsState,
  acknowledgeAgentThreadAsRead: (AgentThreadViewSelectionRequest) -> Boolean = { false },
  markThreadAsRead: (
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    lastActivityAtMs: Long,
    observedLastActivityOccurrence: AgentSessionActivityOccurrence?,
  ) -> Unit,
): Boolean {
  if (!isSelectedEditorFocused) return false
  val selectionRequest = request ?: return false
  return resolveUnreadAgentThreadViewSelection(selectionRequest, state) != null &&
    markAgentThreadViewSelectionThreadAsReadIfUnread(
      request = selectionRequest,
      state = state,
      acknowledgeAgentThreadAsRead = acknowledgeAgentThreadAsRead,
      markThreadAsRead = markThreadAsRead,
    )
}

internal fun markAgentThreadViewSelectionThreadAsReadIfUnread(
  request: AgentThreadViewSelectionRequest,
  state: AgentThreadsState,
  acknowledgeAgentThreadAsRead: (AgentThreadViewSelectionRequest) -> Boolean = { false },
  markThreadAsRead: (
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    lastActivityAtMs: Long,
    observedLastActivityOccurrence: AgentSessionActivityOccurrence?,
  ) -> Unit,
): Boolean {
  // A true result from the callback counts as handled, and markThreadAsRead is not called. The
  // default callback returns false and falls through.
  if (acknowledgeAgentThreadAsRead(request)) return true
  val unreadSelection = resolveUnreadAgentThreadViewSelection(request, state) ?: return false
  markThreadAsRead(
    unreadSelection.workspaceId,
    unreadSelection.agentId,
    unreadSelection.launchTargetId,
    unreadSelection.threadId,
    unreadSelection.updatedAt,
    request.observedActivityOccurrence,
  )
  return true
}

private fun resolveUnreadAgentThreadViewSelection(
  request: AgentThreadViewSelectionRequest,
  state: AgentThreadsState,
): UnreadAgentThreadViewSelection? {
  // An identity that fails to parse, or lacks a valid agent id, yields null, so nothing is marked.
  val identity = parseAgentThreadIdentity(request.threadIdentity) ?: return null
  val agentId = identity.agentId
    ?.let(AgentId::fromOrNull)
    ?: return null
  val workspace = state.findWorkspace(request.workspaceId) ?: return null
  // The thread must match agent, launch target and id, and must still carry an unread signal; the
  // first such thread wins.
  val thread = workspace.threads.firstOrNull { candidate ->
    candidate.agentId == agentId &&
      candidate.launchTargetId == request.launchTargetId &&
      candidate.id == request.threadId &&
      candidate.hasUnreadActivitySignal()
  } ?: return null
  // The request only applies to the activity it observed; newer activity stays unread.
  if (request.observedActivityOccurrence != null &&
    thread.activityOccurrence != request.observedActivityOccurrence
  ) {
    return null
  }
  // updatedAt is passed on as lastActivityAtMs, so the read mark covers activity up to that time.
  return UnreadAgentThreadViewSelection(
    workspaceId = request.workspaceId,
    agentId = agentId,
    launchTargetId = thread.launchTargetId,
    threadId = thread.id,
    updatedAt = thread.updatedAt,
  )
}

private data class UnreadAgentThreadViewSelection(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val updatedAt: Long,
)

private fun AgentThreadsState.findWorkspace(workspaceId: SessionWorkspaceId): AgentWorkspaceThreads? {
  return projects.firstNotNullOfOrNull { project ->
    when {
      // A project's own workspace is checked before its worktrees, and the first project that
      // matches wins.
      project.workspaceId == workspaceId -> project
      else -> project.worktrees.firstOrNull { it.workspaceId == workspaceId }
    }
  }
}
