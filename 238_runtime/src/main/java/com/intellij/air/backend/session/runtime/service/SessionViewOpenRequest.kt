/*
 * Describes a request to open a session view for one workspace, including its target, host route,
 * destination, launch profile and mode, and presentation, plus an optional suspend callback taking
 * the Project and surface key.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceOpenPresentation
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project

/**
 * As a data class this gets equals, hashCode and copy, and the handler lambda takes part in
 * equality by reference. Only workspaceId and target lack defaults.
 */
data class SessionViewOpenRequest(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String? = null,
  @JvmField val host: ThreadViewHostProjectRoute = ThreadViewHostProjectRoute.Resolve(),
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  @JvmField val target: SessionViewTarget,
  @JvmField val launchProfile: AgentPromptLaunchProfile? = null,
  @JvmField val launchMode: AgentThreadLaunchMode? = null,
  @JvmField val presentation: AgentThreadViewSurfaceOpenPresentation = AgentThreadViewSurfaceOpenPresentation.FOCUS,
  @JvmField val openedThreadViewHandler: (suspend (Project, AgentThreadViewSurfaceKey) -> Unit)? = null,
  @JvmField val reuseSessionSurface: Boolean = true,
) {
  /**
   * Computed from workspaceId.value on every read rather than stored, so it always matches the
   * workspace id, including in copies.
   */
  val normalizedPath: String
    get() = workspaceId.value
}
