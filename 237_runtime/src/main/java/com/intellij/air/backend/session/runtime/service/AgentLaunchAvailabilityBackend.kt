/*
 * Serves launch-availability requests for a project. Each request resolves the project from its
 * id, may change availability state through the project's AgentIdAvailabilityService, and then
 * returns a snapshot. A refresh looks up declarations and keeps only the CLI-probe ones. It also
 * starts the catalog runtime before asking the service to probe them.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentCliProbeDeclaration
import com.intellij.air.backend.session.launch.AgentCatalogContributors
import com.intellij.air.shared.session.AgentLaunchAvailabilityRefreshRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilityRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilitySnapshotDto
import com.intellij.air.shared.session.AgentLaunchUnavailableRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId

class AgentLaunchAvailabilityBackend internal constructor(
  private val projectResolver: (ProjectId) -> Project?,
) {
  fun availabilitySnapshot(request: AgentLaunchAvailabilityRequest): AgentLaunchAvailabilitySnapshotDto? {
    val project = projectResolver(request.projectId)
    return project.availabilitySnapshot()
  }

  suspend fun refreshAvailability(request: AgentLaunchAvailabilityRefreshRequest): AgentLaunchAvailabilitySnapshotDto? {
    val project = projectResolver(request.projectId)
    // Ids that have no known declaration are dropped here without being reported.
    val declarations = request.agentIds.mapNotNull { agentId ->
      Agents.declaration(agentId)
    }
    // Nothing is probed when the project is unknown or no id matched, but a snapshot is still
    // requested below.
    if (project != null && declarations.isNotEmpty()) {
      AgentCatalogContributors.startRuntime()
      project.service<AgentIdAvailabilityService>()
        .refreshRequestedProvidersNow(
          providers = declarations.filterIsInstance<AgentCliProbeDeclaration>(),
          force = request.force,
        )
    }
    return project.availabilitySnapshot()
  }

  fun recordUnavailable(request: AgentLaunchUnavailableRequest): AgentLaunchAvailabilitySnapshotDto? {
    val project = projectResolver(request.projectId)
    // The unavailability is recorded only for a resolved project; the snapshot is taken either
    // way, even when the project is null.
    project?.service<AgentIdAvailabilityService>()
      ?.recordUnavailable(request.agentId)
    return project.availabilitySnapshot()
  }
}
