/*
 * Bundles the inputs for creating a new agent thread in a data class whose fields are all
 * read-only. The derived properties read through to the launch settings' route, the workspace id
 * and the project directory, so they always match the constructor values.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

internal data class NewThreadCreateSpec(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: Path,
  @JvmField val mode: AgentThreadLaunchMode,
  @JvmField val launchProfile: AgentPromptLaunchProfile,
  @JvmField val launchSettings: AgentThreadLaunchSettingsDto,
  @JvmField val sessionFolderAccessRequested: Boolean = false,
  @JvmField val preallocatedThreadId: String? = null,
) {
  val route: AgentLaunchRoute
    get() = launchSettings.route

  val agentId
    get() = route.agentId

  val interactionSurfaceId
    get() = route.interactionSurfaceId

  /**
   * Taken from workspaceId rather than built from projectDirectory.
   */
  val normalizedPath: String
    get() = workspaceId.value

  /**
   * Uses forward slashes on every platform, so C:\work\app becomes C:/work/app.
   */
  val projectDirectoryString: String
    get() = projectDirectory.invariantSeparatorsPathString
}
