/*
 * Supplies the prompt UI with project routing snapshots and the pieces needed to build routing
 * requests. A one-shot load passes to the backend routing client. The scope helper turns a stream
 * of the current-project-only flag into a stream of snapshots. Each request carries the project's
 * id, an optional preferred workspace and that flag, read from application-level agent settings.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.agentThreadsCurrentProjectOnlyValue
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingRequest
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun loadAgentPromptProjectRoutingSnapshot(
  project: Project,
  preferredWorkspaceId: SessionWorkspaceId? = null,
): AgentPromptProjectRoutingSnapshot {
  return AgentPromptBackendProjectRoutingClient.loadProjectRoutingSnapshot(project, preferredWorkspaceId)
}

internal fun projectRoutingSnapshotsForScope(
  currentProjectOnlyFlow: Flow<Boolean>,
  snapshots: (Boolean) -> Flow<AgentPromptProjectRoutingSnapshot>,
): Flow<AgentPromptProjectRoutingSnapshot> {
  // distinctUntilChanged drops settings emissions that leave the flag as it was, so flatMapLatest
  // cancels and restarts the inner snapshot flow only on a real true/false switch.
  return currentProjectOnlyFlow.distinctUntilChanged().flatMapLatest(snapshots)
}

private fun projectRoutingRequest(
  project: Project,
  preferredWorkspaceId: SessionWorkspaceId?,
  currentProjectOnly: Boolean,
): AgentPromptProjectRoutingRequest {
  return AgentPromptProjectRoutingRequest(
    project = project.projectId(),
    preferredWorkspaceId = preferredWorkspaceId,
    currentProjectOnly = currentProjectOnly,
  )
}

private fun currentProjectOnly(): Boolean {
  return ApplicationManager.getApplication().service<AgentSettings>().agentThreadsCurrentProjectOnly
}

private fun currentProjectOnlyFlow(): Flow<Boolean> {
  // Emits on every settings state update, so repeated values are expected here and filtered
  // downstream.
  return ApplicationManager.getApplication().service<AgentSettings>().stateFlow.map { settings ->
    agentThreadsCurrentProjectOnlyValue(settings)
  }
}
