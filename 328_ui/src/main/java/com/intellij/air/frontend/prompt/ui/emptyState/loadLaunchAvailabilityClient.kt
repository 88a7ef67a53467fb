/*
 * Fetches the project's AgentLaunchAvailabilityClient service through the asynchronous service
 * lookup.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

/**
 * The cast requires a ComponentManagerEx project; any other Project throws ClassCastException.
 */
internal suspend fun loadLaunchAvailabilityClient(project: Project): AgentLaunchAvailabilityClient =
  (project as ComponentManagerEx).getServiceAsync(AgentLaunchAvailabilityClient::class.java)
