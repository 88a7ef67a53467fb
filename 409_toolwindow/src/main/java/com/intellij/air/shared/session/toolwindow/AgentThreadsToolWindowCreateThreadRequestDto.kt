/*
 * Bundles what the tool window sends to start an agent thread: workspace, project directory,
 * launch profile, invoking project if any, and entry point. Agent id and session parameters are
 * computed from the profile unless passed in.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to create a thread from the Agent Threads tool window.
 * [agentId] and [sessionParameters] default to values derived from [profile].
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowCreateThreadRequestDto(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val profile: AgentThreadsToolWindowPromptLaunchProfileDto,
  val invokingProjectId: ProjectId?,
  val entryPoint: AgentEntryPoint,
  val agentId: AgentId? = AgentId.fromOrNull(profile.agentId),
  val sessionParameters: AgentSessionParameters = profile.toAgentSessionParameters(),
) {
  /**
   * Runs after the default arguments are evaluated, so a bad directory rejects the whole request.
   */
  init {
    // Empty and whitespace-only strings such as "  " fail; require then throws
    // IllegalArgumentException with this message.
    require(projectDirectory.isNotBlank()) {
      "A create thread request must have a project directory"
    }
  }
}
