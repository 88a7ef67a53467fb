/*
 * Loads archived threads for several workspaces at once, starting one async child per request and
 * collecting the outcomes into a map keyed by workspace id. Each child calls the service with the
 * shared lists of available and materialized sources, so only the workspace id, project directory
 * and project change per request.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.identity.SessionWorkspaceId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * If two requests share a workspace id, toMap keeps the later one in request order. An empty
 * request list yields an empty map.
 */
internal suspend fun CoroutineScope.loadResultsByWorkspaceId(
  workspaceRequests: List<ArchivedWorkspaceLoadRequest>,
  service: AgentArchivedThreadsService,
  availableSources: List<AgentSessionArchivedSource>,
  materializedSources: List<AgentSessionSource>,
): Map<SessionWorkspaceId, AgentThreadLoadResult> =
  workspaceRequests
    .map { request ->
      async {
        loadResultForWorkspace(
          request = request,
          service = service,
          availableSources = availableSources,
          materializedSources = materializedSources,
        )
      }
    }
    .awaitAll()
    .toMap()

private suspend fun loadResultForWorkspace(
  request: ArchivedWorkspaceLoadRequest,
  service: AgentArchivedThreadsService,
  availableSources: List<AgentSessionArchivedSource>,
  materializedSources: List<AgentSessionSource>,
): Pair<SessionWorkspaceId, AgentThreadLoadResult> {
  val workspaceId = request.workspaceId
  val result = service.loadArchivedThreads(
    workspaceId = workspaceId,
    projectDirectory = request.projectDirectory,
    project = request.project,
    availableSources = availableSources,
    materializedSources = materializedSources,
  )
  // The id is taken from the request rather than the result, so map keys always match the
  // requests.
  return workspaceId to result
}
