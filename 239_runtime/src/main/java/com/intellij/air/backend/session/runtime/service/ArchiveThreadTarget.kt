/*
 * Names an archive target as a sealed type whose one variant, Thread, holds the workspace, agent,
 * launch target and legacy threadId.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface ArchiveThreadTarget {
  val workspaceId: SessionWorkspaceId
  val agentId: AgentId
  val launchTargetId: AgentLaunchTargetId

  /** The legacy row id. Address the session by its local identity. */
  @Deprecated("The legacy row id. Address the session by its local identity.")
  val threadId: String

  @ApiStatus.Internal
  data class Thread(
    override val workspaceId: SessionWorkspaceId,
    override val agentId: AgentId,
    @Suppress("DEPRECATION") override val threadId: String,
    override val launchTargetId: AgentLaunchTargetId,
    @JvmField val localSessionIdentity: LocalSessionIdentity? = null,
    @JvmField val agentSessionId: AgentSessionId? = null,
  ) : ArchiveThreadTarget
}
