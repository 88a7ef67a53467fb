/*
 * Describes one prompt-session launch as an immutable value that kotlinx.serialization can encode.
 * Only workspaceId, projectDirectory, launchProfile, initialMessageRequest and agentUi must be
 * given; every other field has a default, such as a local workspace request, the default view
 * destination, and no background launch. The telemetry session id uses its own serializer. A blank
 * project directory is rejected at construction.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionIdSerializer
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable

/**
 * Serializable request to launch a prompt session.
 */
@Serializable
data class AgentPromptLaunchRequest(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val launchProfile: AgentPromptLaunchProfile,
  @JvmField val initialMessageRequest: AgentPromptInitialMessageRequest,
  @JvmField val hostProjectId: ProjectId? = null,
  @JvmField val preferredSessionsWindow: Boolean? = null,
  @JvmField val threadTitle: String? = null,
  @JvmField val generationModelCatalog: List<AgentPromptGenerationModel> = emptyList(),
  @JvmField val preallocatedThreadId: String? = null,
  @JvmField val workspaceRequest: AgentPromptWorkspaceRequest = AgentPromptWorkspaceRequest.Local,
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  @JvmField val agentUi: Boolean,
  @Serializable(with = AgentTelemetrySessionIdSerializer::class)
  val telemetrySessionId: AgentTelemetrySessionId? = null,
  @JvmField val background: Boolean = false,
  val promptSurface: AgentPromptSurface? = null,
) {
  /**
   * The check runs on every constructor call, including copy(), so no instance can hold a blank
   * project directory.
   */
  init {
    // Both "" and whitespace-only values such as "  " fail here, and require throws an
    // IllegalArgumentException with this message.
    require(projectDirectory.isNotBlank()) { "A prompt launch request must have a project directory" }
  }
}
