/*
 * Carries the data the threads tool window sends to start a chained session: the workspace, the
 * project directory, the launch profile, the predecessor sessions and an optional first message.
 * When not supplied, agentId and sessionParameters are computed from the profile at construction,
 * which works because profile is declared before them.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request payload used when the Threads tool window creates a chained session.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowCreateChainedSessionRequestDto(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val profile: AgentThreadsToolWindowPromptLaunchProfileDto,
  val invokingProjectId: ProjectId? = null,
  val entryPoint: AgentEntryPoint,
  val title: String? = null,
  val predecessors: List<AgentThreadsToolWindowChainedSessionPredecessorDto>,
  val initialMessageRequest: AgentPromptInitialMessageRequest? = null,
  val triggerOnPredecessorUpdates: Boolean = false,
  val agentId: AgentId? = AgentId.fromOrNull(profile.agentId),
  val sessionParameters: AgentSessionParameters = profile.toAgentSessionParameters(),
) {
  /**
   * The check runs on every construction, including kotlinx.serialization decoding, so a blank or
   * whitespace-only directory fails with IllegalArgumentException.
   */
  init {
    require(projectDirectory.isNotBlank()) { "A chained session request must have a project directory" }
  }
}
