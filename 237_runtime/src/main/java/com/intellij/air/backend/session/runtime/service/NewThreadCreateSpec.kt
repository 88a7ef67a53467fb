package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.AgentServiceSessionKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.SessionFolderId
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

/**
 * One-shot request describing a new thread to create.
 */
data class NewThreadCreateSpec(
  /**
   * Workspace identity for which the session is created.
   */
  @JvmField
  val workspaceId: SessionWorkspaceId,

  /**
   * Project directory of the new thread.
   */
  @JvmField
  val projectDirectory: Path,

  /**
   * Launch mode for the new thread.
   */
  @JvmField
  val mode: AgentThreadLaunchMode,

  /**
   * Initial launch profile.
   */
  @JvmField
  val launchProfile: AgentPromptLaunchProfile,

  /**
   * Runtime launch settings.
   */
  @JvmField
  val launchSettings: AgentThreadLaunchSettingsDto,

  /**
   * Whether the launch requested session folder access.
   */
  @JvmField
  val sessionFolderAccessRequested: Boolean = false,

  /**
   * Session-scoped folder, if any.
   */
  val sessionFolderId: SessionFolderId? = null,

  /**
   * Thread id reserved by the caller before creation starts.
   */
  @JvmField
  val preallocatedThreadId: String? = null,

  /**
   * Whether a prepared session owner is needed before thread creation starts.
   */
  @JvmField
  val requiresPreparedSessionOwner: Boolean = false,

  /**
   * Optional service kind for the created thread.
   */
  val serviceKind: AgentServiceSessionKind? = null,

  /**
   * Whether the route is enabled on the frontend.
   */
  @JvmField
  val routeEnabledOnFrontend: Boolean = false,

  /**
   * Telemetry correlation id for this create request.
   */
  val telemetrySessionId: AgentTelemetrySessionId,

  /**
   * Whether a draft is shown from create start.
   */
  val showsDraft: Boolean = false,

  /**
   * Whether the launch runs in a new worktree.
   */
  @JvmField
  val runsInNewWorktree: Boolean = false,
) {
  /**
   * Launch route taken from the launch settings.
   */
  val route: AgentLaunchRoute
    get() = launchSettings.route

  /**
   * Agent id of the launch route. It is read through launchSettings on every access rather than
   * stored, so it is not a constructor property and takes no part in equals, hashCode or copy. A
   * copy made with different launchSettings reports that copy's agent.
   */
  val agentId
    get() = route.agentId

  /**
   * Interaction surface id of the launch route, also read through launchSettings on each access.
   * It therefore always matches route and agentId for the same instance, and it cannot be set
   * apart from the launch settings.
   */
  val interactionSurfaceId
    get() = route.interactionSurfaceId

  /**
   * Workspace path string.
   */
  val normalizedPath: String
    get() = workspaceId.value

  /**
   * Project directory with invariant separators.
   */
  val projectDirectoryString: String
    get() = projectDirectory.invariantSeparatorsPathString
}
