/*
 * Holds the scope behind a forwarding token: agent, thread, an optional project directory, and
 * whether explicit session-folder consent was recorded.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentLaunchAccess(
  @JvmField val token: String,
  val agentId: AgentId,
  @JvmField val threadId: String,
  @JvmField val projectDirectory: Path?,
  @JvmField val explicitSessionFolderConsent: Boolean = false,
)
