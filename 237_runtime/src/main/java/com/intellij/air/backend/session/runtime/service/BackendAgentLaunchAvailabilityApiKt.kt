/*
 * Returns null when no project is given, and otherwise returns the launch availability snapshot of
 * the project-level AgentIdAvailabilityService.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentLaunchAvailabilitySnapshotDto
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal fun availabilitySnapshot(project: Project?): AgentLaunchAvailabilitySnapshotDto? =
  project?.service<AgentIdAvailabilityService>()?.launchAvailabilitySnapshot()
