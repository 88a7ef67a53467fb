/*
 * Identifies the thread a thread-view tab points at by workspace, project directory, thread
 * identity and id, launch target and optional sub-agent, and refuses to build with a blank project
 * directory.
 */
package com.intellij.air.shared.threads.model

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class AgentThreadViewTabSelection(
  @JvmField public val workspaceId: SessionWorkspaceId,
  @JvmField public val projectDirectory: String,
  @JvmField public val threadIdentity: String,
  @JvmField public val threadId: String,
  public val launchTargetId: AgentLaunchTargetId,
  @JvmField public val subAgentId: String?,
  public val localSessionIdentity: LocalSessionIdentity? = null,
  public val showsDraft: Boolean = false,
) {
  init {
    // require throws IllegalArgumentException, so a directory that is empty or only whitespace,
    // such as "  ", stops construction and no such selection can exist.
    require(projectDirectory.isNotBlank()) {
      "A thread-view tab selection must have a project directory"
    }
  }
}
