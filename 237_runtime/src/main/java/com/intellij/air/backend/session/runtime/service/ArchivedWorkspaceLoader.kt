/*
 * Loads one archived workspace by running a load for each requested agent concurrently in the
 * caller's coroutine scope, then merging the agent results into one result paired with the
 * workspace id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionListWindow
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.sessionList.AgentSessionArchivedProviders
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.loadWorkspace(
  service: AgentArchivedThreadsService,
  request: ArchivedWorkspaceLoadRequest,
  window: AgentSessionListWindow?,
  agentIds: Set<AgentId>,
  sources: List<AgentSessionSource>,
  providers: AgentSessionArchivedProviders,
  initialProjects: List<AgentProjectThreads>,
): Pair<SessionWorkspaceId, AgentThreadLoadResult> {
  val loadTarget = AgentThreadWorkspaceLoadTarget(request.workspaceId, request.projectDirectory, null)
  val query = service.readWindow.queryOf(window, request.workspaceId)
  // Each async job gets the same load target and query, plus only the sources whose agentId
  // matches its agent; awaitAll suspends until all jobs finish and rethrows the first failure.
  val results = agentIds
    .map { agentId ->
      async {
        service.loadArchivedAgent(
          loadTarget,
          agentId,
          sources.filter { it.agentId == agentId },
          providers,
          query = query,
          initialProjects = initialProjects,
        )
      }
    }
    .awaitAll()

  // Null agent results are dropped before combining, so an empty agentIds set hands combined an
  // empty list.
  return request.workspaceId to combined(results.filterNotNull())
}
