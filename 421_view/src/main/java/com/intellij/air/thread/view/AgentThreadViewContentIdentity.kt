/*
 * Holds the value identity of a thread view's content, compared field by field as a data class.
 * Its two checks tell whether a native view still lacks a local session identity. They also tell
 * whether two identities differ only in which session they point to, for example the same agent,
 * target and project with a new thread id.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AgentThreadViewContentIdentity(
  val agentId: AgentId,
  val interactionSurfaceId: AgentThreadInteractionSurfaceId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadIdentity: String,
  @JvmField val threadId: String,
  @JvmField val projectPath: String,
  val sessionWorkspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val subAgentId: String?,
  val localSessionIdentity: LocalSessionIdentity? = null,
) {
  /**
   * True only for the native surface while no local session identity is known yet.
   */
  fun waitsForLocalSessionIdentity(): Boolean =
    interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE && localSessionIdentity == null

  fun differsOnlyInSessionFrom(other: AgentThreadViewContentIdentity): Boolean {
    // Identical identities are not a session change, so this returns false.
    if (this == other) return false
    // Replace the three session fields with the other's values; if the rest then matches, the
    // difference lay only in those fields. Example: differing only in threadId gives true, while a
    // different projectPath still gives false.
    val normalizedCurrent = copy(
      threadIdentity = other.threadIdentity,
      threadId = other.threadId,
      localSessionIdentity = other.localSessionIdentity,
    )
    return normalizedCurrent == other
  }
}
