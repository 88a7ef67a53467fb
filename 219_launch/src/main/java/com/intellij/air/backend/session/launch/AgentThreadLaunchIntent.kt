/*
 * Holds the inputs for launching an agent thread: project path and directory, the operation,
 * launch settings, an optional session id and a flag for session folder access. The body's
 * properties read through to the launch settings on each access, so they stay in step with them.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadLaunchIntent(
  @JvmField val projectPath: String, @JvmField val projectDirectory: String, @JvmField val operation: AgentThreadLaunchOperation,

  @Deprecated(
    "The legacy row id. Name the session by agentSessionId, and by its local identity for a contribution.",
  )
  @JvmField val threadId: String? = null, @JvmField val launchSettings: AgentThreadLaunchSettingsDto,
  @JvmField val agentSessionId: AgentSessionId? = null,

  @JvmField val sessionFolderAccessRequested: Boolean = false,
) {
  // Shortcuts into the launch settings.
  val agentId
    get() = launchSettings.agentId

  /**
   * Declared in the body, these derived properties are left out of the data class's equals,
   * hashCode, toString and copy; only the constructor fields count.
   */
  val launchMode: AgentThreadLaunchMode
    get() = launchSettings.launchMode

  val route: AgentLaunchRoute
    get() = launchSettings.route

  val interactionSurfaceId
    get() = launchSettings.interactionSurfaceId
}
