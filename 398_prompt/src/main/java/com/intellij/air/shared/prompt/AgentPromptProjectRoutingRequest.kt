package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Optional effective-project routing hints supplied with a prompt-submission request.
 *
 * @property projectId current IDE project requesting submission.
 * @property preferredWorkspaceId optional workspace preference when routing prompt input.
 * @property currentProjectOnly optional current-project scope override.
 */
@Serializable
@ApiStatus.Internal
data class AgentPromptProjectRoutingRequest(
  val projectId: ProjectId,
  @JvmField val preferredWorkspaceId: SessionWorkspaceId? = null,
  @JvmField val currentProjectOnly: Boolean? = null,
)
