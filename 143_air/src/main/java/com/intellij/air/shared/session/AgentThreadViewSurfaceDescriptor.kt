/*
 * Holds an immutable, serializable description of one agent thread view: its workspace, project
 * directory, launch target, thread and title, plus optional pending-launch timestamps, launch
 * settings and new-thread rebinding data. Only the identity fields, the title and the interaction
 * surface must be given. The owner that starts the session runtime is not stored but read from the
 * interaction surface.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * As a data class, equality, hashing and copy cover only constructor parameters. threadActivity
 * defaults to READY, persistSnapshot to true, and every other optional field to null.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceDescriptor(
  val sessionWorkspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val threadIdentity: String,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val threadTitle: String,
  val subAgentId: String? = null,
  val threadActivity: AgentSessionActivity = AgentSessionActivity.READY,
  val pendingCreatedAtMs: Long? = null,
  val pendingFirstInputAtMs: Long? = null,
  val pendingLaunchMode: String? = null,
  val interactionSurface: AgentThreadInteractionSurfaceId,
  val launchProfile: AgentPromptLaunchProfile? = null,
  val providerContentConfig: AgentThreadViewProviderContentConfig? = null,
  val agentSessionId: String? = null,
  val newThreadProviderId: String? = null,
  val newThreadLaunchMode: AgentThreadLaunchMode? = null,
  val newThreadRebindRequestedAtMs: Long? = null,
  val persistSnapshot: Boolean = true,
) {
  /**
   * Has no backing field, so it is neither serialized nor part of equals, and after a copy with
   * another interactionSurface it follows that surface.
   */
  val runtimeStartOwner: AgentSessionRuntimeStartOwner
    get() = interactionSurface.runtimeStartOwner
}
