/*
 * Wraps the launch availability client lookup in a startup span named from the stage.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.project.Project

internal suspend fun traceLaunchAvailabilityClient(
  stage: String,
  project: Project,
): AgentLaunchAvailabilityClient =
  airStartupSpanSuspend("air.emptyState.prologue.$stage") {
    // Passes project through unchanged, so its ComponentManagerEx requirement still applies.
    loadLaunchAvailabilityClient(project)
  }
