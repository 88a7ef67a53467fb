/*
 * Identifies open Thread View content by nine fields, using data-class equality across all of
 * them.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId

import org.jetbrains.annotations.ApiStatus

/**
 * Identity for an open Thread View content.
 */
@ApiStatus.Internal
data class AgentThreadViewContentIdentity(
  val agentId: AgentId,
  val interactionSurfaceId: AgentThreadInteractionSurfaceId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadIdentity: String,
  @JvmField val threadId: String,
  @JvmField val projectPath: String,
  val sessionWorkspaceId: SessionWorkspaceId?,
  @JvmField val projectDirectory: String,
  @JvmField val subAgentId: String?,
) {
  /**
   * Copies `this` with `other`'s two thread fields. If the copy equals `other`, only
   * `threadIdentity` or `threadId` differed. Example: `threadId` "a" versus "b" with everything
   * else equal gives true. A differing `projectPath` gives false, and identical identities give
   * false.
   */
  fun differsOnlyInSessionFrom(other: AgentThreadViewContentIdentity): Boolean =
    this != other && copy(threadIdentity = other.threadIdentity, threadId = other.threadId) == other
}
