package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable

/**
 * Full request for an initial prompt launch.
 *
 * @property projectDirectory Directory that owns the persisted session thread and where the first
 * turn starts. Must not be blank.
 * @property workspaceRequest Requested runtime workspace for this first turn.
 * @property preallocatedThreadId Optional stable thread ID chosen by the caller.
 * @property destination Requested Agent Sessions view destination.
 */
@Serializable
data class AgentPromptLaunchRequest(
  /** Workspace-facing managed project identity for the session created by this request. */
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val launchProfile: AgentPromptLaunchProfile,
  @JvmField val initialMessageRequest: AgentPromptInitialMessageRequest,
  /** Optional host project identity of the originating IDE window. */
  @JvmField val hostProjectId: ProjectId? = null,
  @JvmField val preferredSessionsWindow: Boolean? = null,
  @JvmField val threadTitle: String? = null,
  @JvmField val generationModelCatalog: List<AgentPromptGenerationModel> = emptyList(),
  @JvmField val preallocatedThreadId: String? = null,
  @JvmField val workspaceRequest: AgentPromptWorkspaceRequest = AgentPromptWorkspaceRequest.Local,
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
) {
  /**
   * This check also runs when kotlinx.serialization decodes the class, so a received payload with
   * a blank directory fails to decode instead of producing an unusable request.
   */
  init {
    // Whitespace-only paths count as blank and throw IllegalArgumentException. The directory is
    // the only field validated here; optional strings such as the thread title may be blank.
    require(projectDirectory.isNotBlank()) { "A prompt launch request must have a project directory" }
  }
}
