/*
 * Helpers that prepare the inputs and outputs of a provider thread refresh, all keyed by project
 * or worktree path. Refresh hints for the target paths are merged into presentation updates by
 * session id, and those updates are then mapped onto known local sessions as live patches. Other
 * helpers find the open project for a workspace, collect the session ids already loaded per path
 * for one source, and turn an optional thread id filter into a per-path allow list. Linked maps
 * and sets are used so that results keep the order in which paths and sessions were encountered.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionRefreshHints
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.backend.sessionList.AgentSessionLivePatch
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

private val LOG = Logger.getInstance(AgentThreadProviderRefreshRunner::class.java)

private fun Map<String, AgentSessionRefreshHints>.presentationUpdates(
  targetPaths: Set<String>,
): Map<AgentSessionId, AgentSessionPresentationUpdate> {
  val updatesByKey = LinkedHashMap<AgentSessionId, AgentSessionPresentationUpdate>()
  // putAll replaces existing keys, so when two paths report the same session id, the update from
  // the later path in iteration order wins.
  targetPaths.forEach { targetPath ->
    this[targetPath]?.resolvePresentationUpdatesByThreadId()?.let(updatesByKey::putAll)
  }
  return updatesByKey
}

private fun Map<AgentSessionId, AgentSessionPresentationUpdate>.toLivePatches(
  sessionsByKey: Map<AgentSessionId, LocalSessionIdentity>,
): Map<LocalSessionIdentity, AgentSessionLivePatch> {
  if (isEmpty()) {
    return emptyMap()
  }
  val livePatches = LinkedHashMap<LocalSessionIdentity, AgentSessionLivePatch>()
  for ((sessionId, update) in this) {
    // Updates for sessions with no known local identity are silently dropped rather than failing.
    val session = sessionsByKey[sessionId] ?: continue
    livePatches[session] = update.toLivePatch()
  }
  return livePatches
}

private fun buildOpenProjectForWorkspace(
  entries: List<ProjectEntry>,
  workspaceId: SessionWorkspaceId,
): Project? {
  return buildOpenLoadTargets(
    entries = entries,
    workspaceIds = setOf(workspaceId),
  ).singleOrNull()?.openProject
}

private fun collectLoadedProviderSessionIdsByPath(
  state: AgentThreadsState,
  sourceKey: AgentThreadSourceKey,
  workspaceIds: Set<SessionWorkspaceId>,
): Map<String, Set<AgentSessionId>> {
  val sessionIdsByPath = LinkedHashMap<String, Set<AgentSessionId>>()
  // A project and each of its worktrees are checked separately, and only entries that already hold
  // a provider snapshot for this agent are included; a path seen twice keeps the later set.
  state.projects.forEach { project ->
    if (project.workspaceId in workspaceIds && project.hasProviderSnapshot(sourceKey.agentId)) {
      sessionIdsByPath[project.path] = sourceAgentSessionIds(project.threads, sourceKey)
    }
    project.worktrees.forEach { worktree ->
      if (worktree.workspaceId in workspaceIds && worktree.hasProviderSnapshot(sourceKey.agentId)) {
        sessionIdsByPath[worktree.path] = sourceAgentSessionIds(worktree.threads, sourceKey)
      }
    }
  }
  return sessionIdsByPath
}

private fun buildAllowedRefreshThreadIdsByPath(
  targetPaths: Set<String>,
  threadIds: Set<String>?,
): Map<String, Set<String>>? {
  // Null, empty, or all-blank input returns null instead of an empty map.
  if (threadIds.isNullOrEmpty()) {
    return null
  }
  // Ids are trimmed, blanks are dropped, and duplicates collapse in order; for example {" t1 ",
  // "t1", " "} becomes {t1}.
  val normalizedThreadIds = threadIds.asSequence()
    .mapNotNull { threadId -> threadId.trim().takeIf { it.isNotEmpty() } }
    .toCollection(LinkedHashSet())
  if (normalizedThreadIds.isEmpty()) {
    return null
  }
  // Every target path maps to the same shared set instance.
  return targetPaths.associateWith { normalizedThreadIds }
}
