/*
 * Carries the agent, surface, launch target, thread, project and launch profile data a Thread View
 * needs before its content is created. The `identity` property reduces this to an
 * `AgentThreadViewContentIdentity`. `threadTitle` falls back to `threadId` when not given.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

import org.jetbrains.annotations.ApiStatus

/**
 * Describes the thread data that shells need before creating a Thread View content.
 */
@ApiStatus.Internal
data class AgentThreadViewContentContext(
  val agentId: AgentId,
  val interactionSurfaceId: AgentThreadInteractionSurfaceId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadIdentity: String,
  @JvmField val threadId: String,
  @JvmField val projectPath: String,
  val sessionWorkspaceId: SessionWorkspaceId?,
  @JvmField val projectDirectory: String,
  @JvmField val launchProfile: AgentPromptLaunchProfile?,
  @JvmField val threadTitle: String = threadId,
  @JvmField val subAgentId: String? = null,
) {
  /**
   * A new identity is built on every access. It copies every field except `threadTitle` and
   * `launchProfile`, so two contexts that differ only in those two yield equal identities.
   */
  val identity: AgentThreadViewContentIdentity
    get() = AgentThreadViewContentIdentity(
      agentId = agentId,
      interactionSurfaceId = interactionSurfaceId,
      launchTargetId = launchTargetId,
      threadIdentity = threadIdentity,
      threadId = threadId,
      projectPath = projectPath,
      sessionWorkspaceId = sessionWorkspaceId,
      projectDirectory = projectDirectory,
      subAgentId = subAgentId,
    )
}
