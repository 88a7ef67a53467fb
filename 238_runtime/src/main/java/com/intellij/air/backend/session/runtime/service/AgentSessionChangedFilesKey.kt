/*
 * Identifies the changed-files state of one agent session by working path, agent, thread and
 * launch target, as a serializable value compared field by field. The private constructor and
 * matching private copy leave the companion invoke as the only way to build a key.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import kotlin.ConsistentCopyVisibility

@ApiStatus.Internal
@Serializable
@ConsistentCopyVisibility
data class AgentSessionChangedFilesKey private constructor(
  val path: String,
  val agentId: AgentId,
  val threadId: String,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
) {
  companion object {
    /**
     * Lets callers write AgentSessionChangedFilesKey(...) as if calling the constructor, even
     * though the constructor itself is private.
     */
    operator fun invoke(
      path: String,
      agentId: AgentId,
      threadId: String,
      launchTargetId: AgentLaunchTargetId,
    ): AgentSessionChangedFilesKey = AgentSessionChangedFilesKey(path, agentId, threadId, launchTargetId)
  }
}
