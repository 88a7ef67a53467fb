/*
 * Runs loadWorkspaceResults inside its own coroutineScope, so any coroutines it starts must
 * complete before the map is returned, and a failure in one cancels the rest and is rethrown to
 * the caller.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.coroutineScope

internal suspend fun AgentArchivedThreadsService.refreshNowResultsByWorkspaceId(
  workspaceRequests: List<ArchivedWorkspaceLoadRequest>,
  availableSources: List<AgentSessionArchivedSource>,
  materializedSources: List<AgentSessionSource>,
): Map<SessionWorkspaceId, AgentThreadLoadResult> = coroutineScope {
  loadWorkspaceResults(
    workspaceRequests = workspaceRequests,
    availableSources = availableSources,
    materializedSources = materializedSources,
  )
}
