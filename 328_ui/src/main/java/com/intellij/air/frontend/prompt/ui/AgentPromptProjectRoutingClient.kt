/*
 * Declares how the prompt UI gets project routing snapshots for a project, either as a stream or
 * as one loaded value. Both calls can take an optional preferred workspace id, and both results
 * are nullable.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow

interface AgentPromptProjectRoutingClient {
  suspend fun projectRoutingSnapshots(
    project: Project,
    preferredWorkspaceId: SessionWorkspaceId? = null,
  ): Flow<AgentPromptProjectRoutingSnapshot>?
  suspend fun loadProjectRoutingSnapshot(
    project: Project,
    preferredWorkspaceId: SessionWorkspaceId? = null,
  ): AgentPromptProjectRoutingSnapshot?
}
