/*
 * Serializable request pairing a project id with a launch route; it is the argument to
 * agentIdentityVerdict.
 */
package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentPromptAgentIdentityRequest(
  val projectId: ProjectId,
  val route: AgentLaunchRoute,
)
