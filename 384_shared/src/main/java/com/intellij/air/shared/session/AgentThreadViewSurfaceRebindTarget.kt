/*
 * Holds the workspace, project directory, agent, launch target and thread details naming what a
 * thread view surface is rebound to, and rejects construction when the directory is blank.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewSurfaceRebindTarget(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadIdentity: String,
  @JvmField val threadId: String,
  @JvmField val threadTitle: String,
  @JvmField val threadActivity: AgentSessionActivity,
  @JvmField val threadUpdatedAt: Long = 0,
  @JvmField val localSessionIdentity: LocalSessionIdentity? = null,
  @JvmField val agentSessionId: AgentSessionId? = null,
) {
  /**
   * Runs on every construction, including results of copy(), so each instance has a non-blank
   * project directory; empty or whitespace-only input throws IllegalArgumentException.
   */
  init {
    require(projectDirectory.isNotBlank()) { "A surface rebind target must have a project directory" }
  }
}
