/*
 * Carries a serializable request to show the diff of one file in a workspace, optionally tied to
 * an agent thread whose three identifiers are checked together when the object is built.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadsToolWindowChangedFileDiffRequestDto(
  val projectWorkspaceId: SessionWorkspaceId,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val agentId: AgentId? = null,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId? = null,
  val threadId: String? = null,
  val filePath: String,
  val requestId: Long = 0L,
  val requireTextChanges: Boolean = false,
) {
  init {
    // The agent, launch target and thread identifiers must be all present or all null: for
    // example, a non-null agentId with a null threadId makes require throw
    // IllegalArgumentException.
    require((agentId == null) == (launchTargetId == null) && (agentId == null) == (threadId == null)) {
      "agentId, launchTargetId, and threadId must either all be set or all be absent"
    }
  }
}
