/*
 * Serves agent launch availability requests for a project that the injected resolver finds from
 * its id. Each method resolves the project, may act on that project's AgentIdAvailabilityService,
 * and then returns the project's availability snapshot. The snapshot is still requested when the
 * resolver returns null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentLaunchAvailabilityRefreshRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilityRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilitySnapshotDto
import com.intellij.air.shared.session.AgentLaunchUnavailableRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId

internal class AgentLaunchAvailabilityBackend(
  private val projectResolver: (ProjectId) -> Project?,
) {
  fun availabilitySnapshot(request: AgentLaunchAvailabilityRequest): AgentLaunchAvailabilitySnapshotDto? {
    return projectResolver(request.projectId).availabilitySnapshot()
  }

  suspend fun refreshAvailability(request: AgentLaunchAvailabilityRefreshRequest): AgentLaunchAvailabilitySnapshotDto? {
    val project = projectResolver(request.projectId)
    val descriptors = descriptorsFor(request.agentIds)
    // The refresh is skipped when the project is unknown or none of the requested agent ids maps
    // to a descriptor, but a snapshot is still returned.
    if (project != null && descriptors.isNotEmpty()) {
      project.service<AgentIdAvailabilityService>().refreshRequestedProvidersNow(descriptors, force = request.force)
    }
    return project.availabilitySnapshot()
  }

  fun recordUnavailable(request: AgentLaunchUnavailableRequest): AgentLaunchAvailabilitySnapshotDto? {
    val project = projectResolver(request.projectId)
    // The safe calls make recording a no-op for an unresolved project.
    project?.service<AgentIdAvailabilityService>()?.recordUnavailable(request.agentId)
    return project.availabilitySnapshot()
  }
}
