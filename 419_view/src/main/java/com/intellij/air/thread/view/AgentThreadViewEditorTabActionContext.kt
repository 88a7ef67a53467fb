/*
 * Two helpers that produce the thread coordinates and editor-tab action context used by tab
 * actions, returning null instead of a partial result when a required piece is missing or
 * malformed.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.air.thread.view.shared.AgentThreadViewThreadCoordinates
import com.intellij.openapi.project.Project

// The thread identity has the form "<agentId>:<threadId>".
fun resolveAgentThreadViewThreadCoordinates(
  threadIdentity: String,
  launchTargetId: String,
  isPending: Boolean,
): AgentThreadViewThreadCoordinates? {
  val separatorIndex = threadIdentity.indexOf(':')
  // A missing colon gives -1 and a leading colon gives 0, so either case rejects an empty agent
  // part; a trailing colon rejects an empty session part. Because indexOf finds the first colon,
  // "abc:x:y" splits into agent "abc" and session "x:y".
  if (separatorIndex <= 0 || separatorIndex == threadIdentity.lastIndex) {
    return null
  }
  // Lowercasing makes "ABC:1" and "abc:1" look up the same agent; if the lookup yields null, the
  // whole result is null.
  val agentIdValue = threadIdentity.substring(0, separatorIndex).lowercase()
  val agentId = AgentId.fromOrNull(agentIdValue)
                ?: return null
  val sessionId = threadIdentity.substring(separatorIndex + 1)
  // Rejects a whitespace-only session part such as "abc: ", which the index checks above let
  // through.
  if (sessionId.isBlank()) {
    return null
  }
  return AgentThreadViewThreadCoordinates(
    agentId = agentId,
    launchTargetId = launchTargetId,
    sessionId = sessionId,
    isPending = isPending,
  )
}

fun AgentThreadViewVirtualFile.buildEditorTabActionContext(project: Project): AgentThreadViewEditorTabActionContext? {
  val launchTargetId = launchTargetId ?: return null
  val sessionWorkspaceId = sessionWorkspaceId ?: return null
  // A blank project directory counts as missing, so no context is built; otherwise the path is
  // normalized before use.
  val projectPath = projectDirectory
                      .takeUnless(String::isBlank)
                      ?.let(::normalizeAirPath)
                    ?: return null
  // A null agentId still yields a context, only with null threadCoordinates.
  return AgentThreadViewEditorTabActionContext(
    project = project,
    sessionWorkspaceId = sessionWorkspaceId,
    projectPath = projectPath,
    tabKey = tabKey,
    threadIdentity = threadIdentity,
    threadId = threadId,
    title = threadTitle,
    activity = threadActivity,
    threadCoordinates = agentId?.let { agentId ->
      AgentThreadViewThreadCoordinates(
        agentId = agentId,
        launchTargetId = launchTargetId,
        sessionId = sessionId,
        isPending = isPendingThread(),
        participatesInPendingLifecycle = participatesInPendingThreadLifecycle(),
      )
    },
    subAgentId = subAgentId,
  )
}
