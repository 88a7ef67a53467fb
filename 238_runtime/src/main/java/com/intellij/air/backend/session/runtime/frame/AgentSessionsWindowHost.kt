package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.shared.core.AgentSessionsWindowAvailabilityState
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.wm.ex.WelcomeScreenProjectProvider
import com.intellij.openapi.wm.ex.welcomeScreenProjectProvider
import kotlin.io.path.invariantSeparatorsPathString

/**
 * Asks the platform for the Agent Sessions window: its availability, its project path, whether a
 * path is that project path, the open window, and opening or focusing it.
 */
object AgentSessionsWindowHost {
  /** Whether this product ships the window at all, from the published availability state. */
  fun isAvailable(): Boolean = AgentSessionsWindowAvailabilityState.available.value

  /** The window's project root path, read fresh on every call, or null when there is none. */
  fun projectPath(): String? = WelcomeScreenProjectProvider.getWelcomeScreenProjectPath()?.invariantSeparatorsPathString?.let(::normalizeAirPath)

  /** Whether [path] normalizes to the window's project path. */
  fun isProjectPath(path: String): Boolean = projectPath().let { windowPath ->
    windowPath != null && normalizeAirPath(path) == windowPath
  }

  /** The first open project that is the Agent Sessions window, or null. */
  suspend fun findOpen(): Project? = ProjectUtil.getOpenedProjects().firstOrNull { isAgentSessionsWindow(it) }

  /**
   * Returns the open session window, or creates or opens it. Returns null when the product ships no
   * window or the welcome-project provider is missing. [forceOpenInNewFrame] is passed on to the
   * platform when the window is created.
   */
  suspend fun openOrFocus(forceOpenInNewFrame: Boolean = false): Project? {
    // Availability is checked before the provider is read, so a product without the window never
    // touches it.
    if (!isAvailable()) {
      LOG.warn("Refusing to open the Agent Sessions window: this product ships none")
      return null
    }
    // The provider is read once, so the null check and the create call use the same value.
    val provider = welcomeScreenProjectProvider
    if (provider == null) {
      LOG.warn("The welcome-project provider disappeared while the Agent Sessions window opened")
      return null
    }
    // An already open window is returned unchanged, and forceOpenInNewFrame applies only when a
    // new one is created.
    return findOpen() ?: WelcomeScreenProjectProvider.createOrOpenWelcomeScreenProject(provider, forceOpenInNewFrame = forceOpenInNewFrame)
  }
}
