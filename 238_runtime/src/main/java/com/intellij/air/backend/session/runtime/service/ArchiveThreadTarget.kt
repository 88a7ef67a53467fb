/*
 * Models what an archive or undo can address: a whole thread, or a sub-agent under a parent
 * thread. Both share workspace, agent and launch target ids and expose a threadId, so callers can
 * handle them alike.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * 工作区会话归档/撤销操作的内部普通数据目标。
 */
@ApiStatus.Internal
sealed interface ArchiveThreadTarget {
  val workspaceId: SessionWorkspaceId

  val agentId: AgentId

  val launchTargetId: AgentLaunchTargetId

  val threadId: String


  /**
   * Can also carry a local session identity and a legacy session id, and both default to null.
   */
  @ApiStatus.Internal
  data class Thread(
    override val workspaceId: SessionWorkspaceId,
    override val agentId: AgentId,
    override val threadId: String,
    override val launchTargetId: AgentLaunchTargetId,
    @JvmField val localSessionIdentity: LocalSessionIdentity? = null,
    @JvmField val legacyAgentSessionId: String? = null,
  ) : ArchiveThreadTarget

  @ApiStatus.Internal
  data class SubAgent(
    override val workspaceId: SessionWorkspaceId,
    override val agentId: AgentId,
    @JvmField val parentThreadId: String,
    @JvmField val subAgentId: String,
    override val launchTargetId: AgentLaunchTargetId,
  ) : ArchiveThreadTarget {
    /**
     * A sub-agent reports its own subAgentId as threadId, and the parent is kept only in
     * parentThreadId.
     */
    override val threadId: String
      get() = subAgentId
  }
}
