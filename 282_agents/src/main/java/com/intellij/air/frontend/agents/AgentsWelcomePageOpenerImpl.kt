/*
 * Implements the launcher's opener hook by opening or focusing the shared welcome tab on the UI
 * thread, then reporting success.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.AgentWelcomePageOpener
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgentsWelcomePageOpenerImpl : AgentWelcomePageOpener {
  override suspend fun openWelcomePage(project: Project): Boolean {
    // The open call is marked as requiring the EDT, hence this switch.
    withContext(Dispatchers.EDT) {
      openOrFocusAgentsWelcomePage(project)
    }
    return true
  }
}
