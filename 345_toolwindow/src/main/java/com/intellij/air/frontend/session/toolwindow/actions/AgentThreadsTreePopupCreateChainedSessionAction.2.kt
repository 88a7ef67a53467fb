/*
 * Resolves session ids to session summaries, preferring the popup's displayed target and falling
 * back to the discovery snapshot. It then decides which sessions may act as chain predecessors,
 * collects their ids and converts them into AgentNewSessionChainPredecessor values.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.launch.AgentNewSessionChainPredecessor
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.isWorking

internal fun AgentThreadsTreePopupActionContext.resolveChainedSessionPredecessor(
  id: SessionId
): SessionSummary? {
  // The displayed target is reused only when its id matches; otherwise the lookup goes to the
  // current snapshot, which may return null.
  val displayedSession = sessionTarget?.takeIf { it.id == id }
  return displayedSession ?: currentSessionsSnapshot().getSession(id)
}

internal fun currentSessionsSnapshot(): SessionsSnapshot =
  SessionDiscoveryState.getInstance().sessions.value

internal fun SessionSummary.isChainedSessionPredecessorEligible(): Boolean {
  // Archived sessions and ids for which isAgentThreadNewThreadId holds are never eligible,
  // whatever their activity.
  if (archived || isAgentThreadNewThreadId(id.providerSessionId)) {
    return false
  }
  return isWaitingChainedSession() || isWorking(activity)
}

internal fun chainedSessionPredecessorIds(context: AgentThreadsTreePopupActionContext): List<SessionId> {
  // The target comes first, then the selection, with duplicates removed. For example, target A and
  // selection [B, A, B] give [A, B]. With no selection, the result is the target alone, or empty
  // when there is no target.
  val selectedPredecessors = context.selectedActiveSessionIds.distinct()
  return if (selectedPredecessors.isNotEmpty()) {
    (listOfNotNull(context.sessionIdTarget) + selectedPredecessors).distinct()
  }
  else {
    listOfNotNull(context.sessionIdTarget)
  }
}

internal fun SessionId.toNewSessionChainPredecessor(projectDirectory: String): AgentNewSessionChainPredecessor {
  return AgentNewSessionChainPredecessor(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory,
    agentId = agentId,
    launchTargetId = launchTargetId,
    providerSessionId = providerSessionId,
  )
}

internal fun SessionSummary.toNewSessionChainPredecessor(snapshot: SessionsSnapshot): AgentNewSessionChainPredecessor? {
  // Returns null when the workspace is missing from the snapshot or its project directory is null
  // or blank.
  val projectDirectory = snapshot.getWorkspace(id.workspaceId)
    ?.projectDirectory
    ?.value
    ?.takeIf { value -> value.isNotBlank() }
    ?: return null
  // A blank title is passed as null rather than as an empty string.
  return id.toNewSessionChainPredecessor(projectDirectory).copy(title = title.takeIf { it.isNotBlank() })
}
