/*
 * Holds what is needed to open a resume placeholder for an agent thread: where it runs, which
 * agent, launch target and thread it is for, how to open it, and the waiting title with an
 * optional message.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewResumePlaceholderRequest(
  val sessionWorkspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val threadTitle: String,
  val threadActivity: AgentSessionActivity,
  val interactionSurfaceId: String?,
  val openMode: AgentThreadViewOpenMode,
  val waitingTitle: String,
  val waitingMessage: String? = null,
) {
  /**
   * Construction throws IllegalArgumentException if the project directory or thread id is empty or
   * whitespace-only; the other strings, including the waiting title, are not checked.
   */
  init {
    require(projectDirectory.isNotBlank()) { "A resume placeholder request must have a project directory" }
    require(threadId.isNotBlank()) { "A resume placeholder request must have a thread id" }
  }
}
