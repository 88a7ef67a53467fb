package com.intellij.air.frontend.session.state

import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.air.thread.view.shared.AgentThreadViewThreadCoordinates

import org.jetbrains.annotations.ApiStatus

/**
 * Resolves one action context into exactly one editor-tab target.
 *
 * Empty selected-tab context stays explicit with a null target. Malformed or conflicting selected-tab
 * identity also returns null.
 */
@ApiStatus.Internal
fun resolveEditorTabSessionTarget(context: AgentThreadViewEditorTabActionContext): EditorTabSessionTarget? {
  val coordinates = context.threadCoordinates ?: return null
  // A pending thread has no stable identity yet, so no tab target is produced.
  if (coordinates.isPending) return null

  // A blank sub-agent id counts as absent; a malformed one rejects the whole target.
  val rawSubAgentId = context.subAgentId?.takeIf { it.isNotBlank() }
  val subAgentId = rawSubAgentId?.let(SessionSubAgentId::fromOrNull)
  if (rawSubAgentId != null && subAgentId == null) return null

  // Prefer the selected thread id and only fall back to the sub-agent id when no selected id is present.
  val selectedThreadId = context.selectedThreadId.takeIf { it.isNotBlank() }
                         ?: subAgentId?.value
                         ?: return null
  // A selected id that differs from the sub-agent id is conflicting identity, so the target is
  // rejected.
  if (subAgentId != null && selectedThreadId != subAgentId.value) return null

  val sessionId = SessionId(workspaceId = context.workspaceId,
                            agentId = coordinates.agentId,
                            launchTargetId = coordinates.launchTargetId,
                            threadId = if (subAgentId == null) selectedThreadId else coordinates.threadId)

  return if (subAgentId == null) {
    EditorTabSessionTarget.Session(sessionId, context.threadTitle)
  }
  else {
    EditorTabSessionTarget.SubAgent(sessionId = sessionId,
                                    subAgentId = subAgentId,
                                    threadTitle = context.threadTitle)
  }
}
