package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.coroutines.flow.StateFlow

/**
 * Thread-GUI source of the routed profile that opens a new session.
 *
 * The route is optional: a session without a launch profile cannot be replayed into a new
 * session, and callers fall back to a failure path instead.
 */
interface ThreadGuiNewSessionModel {
  /**
   * Null when the session has no launch route. Readers then take their failure path.
   */
  val profile: StateFlow<AgentPromptLaunchProfile?>
}
