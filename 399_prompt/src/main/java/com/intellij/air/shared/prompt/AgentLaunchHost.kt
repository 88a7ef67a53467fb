package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Identifies the project host where an agent may launch.
 */
@ApiStatus.Internal
@Serializable
data class AgentLaunchHost(
  val projectId: ProjectId,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
)
