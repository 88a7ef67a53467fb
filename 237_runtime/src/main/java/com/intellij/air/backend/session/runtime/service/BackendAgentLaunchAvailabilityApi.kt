/*
 * Implements AgentLaunchAvailabilityApi by passing each of its three requests unchanged to one
 * AgentLaunchAvailabilityBackend, which each API instance creates for itself.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentLaunchAvailabilityApi
import com.intellij.air.shared.session.AgentLaunchAvailabilityRefreshRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilityRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilitySnapshotDto
import com.intellij.air.shared.session.AgentLaunchUnavailableRequest

internal class BackendAgentLaunchAvailabilityApi : AgentLaunchAvailabilityApi {
  /**
   * Both this class's member and the top-level availabilitySnapshot(Project?) in this package
   * share the name, so the backend constructor's expected parameter type decides which function
   * this reference binds.
   */
  private val backend = AgentLaunchAvailabilityBackend(::availabilitySnapshot)

  override suspend fun availabilitySnapshot(
    request: AgentLaunchAvailabilityRequest,
  ): AgentLaunchAvailabilitySnapshotDto {
    return backend.availabilitySnapshot(request)
  }

  override suspend fun refreshAvailability(
    request: AgentLaunchAvailabilityRefreshRequest,
  ): AgentLaunchAvailabilitySnapshotDto {
    return backend.refreshAvailability(request)
  }

  override suspend fun recordUnavailable(request: AgentLaunchUnavailableRequest): AgentLaunchAvailabilitySnapshotDto {
    return backend.recordUnavailable(request)
  }
}
