/*
 * Fetches project routing snapshots from the backend routing API, either once or as a stream. Both
 * paths build the request from the project, the preferred workspace id and a current-project-only
 * flag. The streaming path builds the request inside a lambda that receives each flag value.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingApi
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.openapi.project.Project
import fleet.rpc.client.durable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

internal object AgentPromptBackendProjectRoutingClient : AgentPromptProjectRoutingClient {
  override suspend fun loadProjectRoutingSnapshot(
    project: Project,
    preferredWorkspaceId: SessionWorkspaceId?,
  ): AgentPromptProjectRoutingSnapshot {
    // The flag is read from currentProjectOnly() once, when this call is made, so later changes to
    // it do not affect this snapshot.
    return AgentPromptProjectRoutingApi.getInstance().projectRoutingSnapshot(
      project.projectRoutingRequest(
        preferredWorkspaceId = preferredWorkspaceId,
        currentProjectOnly = currentProjectOnly(),
      ),
    )
  }

  override suspend fun projectRoutingSnapshots(
    project: Project,
    preferredWorkspaceId: SessionWorkspaceId?,
  ): Flow<AgentPromptProjectRoutingSnapshot> {
    // The flag values come from currentProjectOnlyFlow(). The lambda turns a given value into its
    // own snapshot flow.
    return projectRoutingSnapshotsForScope(currentProjectOnlyFlow()) { currentProjectOnly ->
      channelFlow {
        durable {
          AgentPromptProjectRoutingApi.getInstance()
            .projectRoutingSnapshots(
              project.projectRoutingRequest(
                preferredWorkspaceId = preferredWorkspaceId,
                currentProjectOnly = currentProjectOnly,
              ),
            )
            .collect { snapshot ->
              send(snapshot)
            }
        }
      }
    }
  }
}
