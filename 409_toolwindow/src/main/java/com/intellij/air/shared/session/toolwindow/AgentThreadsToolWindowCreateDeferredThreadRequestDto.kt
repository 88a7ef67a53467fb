/*
 * A serializable request holding what the tool window needs to create a deferred agent thread:
 * workspace, project directory, launch profile, view surface and waiting title. Agent id and
 * session parameters default to values derived from the profile, and building the request fails on
 * a blank project directory.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Defaults are computed from profile at construction, so explicitly passed agentId or
 * sessionParameters may differ from the profile.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadsToolWindowCreateDeferredThreadRequestDto(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val profile: AgentThreadsToolWindowPromptLaunchProfileDto,
  val invokingProjectId: ProjectId? = null,
  val entryPoint: AgentEntryPoint,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val pendingThreadIdentity: String? = null,
  val waitingTitle: String,
  val preferredSessionsWindow: Boolean? = null,
  val agentId: AgentId? = AgentId.fromOrNull(profile.agentId),
  val sessionParameters: AgentSessionParameters = profile.toAgentSessionParameters(),
) {
  init {
    // Whitespace-only paths fail too, and require throws IllegalArgumentException, so both direct
    // construction and deserialization reject such requests.
    require(projectDirectory.isNotBlank()) { "A deferred create thread request must have a project directory" }
  }
}
