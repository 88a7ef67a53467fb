package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.frontend.launch.AgentNewSessionComposerState

/**
 * The new-session opener of the thread GUI.
 *
 * A session whose model carries no launch profile performs no new-session work beyond the
 * common failure path.
 */
interface ThreadGuiNewSessionService {
  /**
   * Opens a new session route for the thread hosted by this content context.
   *
   * @param composerState The composer state to replay into the new session prompt.
   */
  fun openNewSession(composerState: AgentNewSessionComposerState)

  /**
   * Starts a new session route for the thread context with a first message.
   *
   * Returns whether the replacement session was started.
   */
  suspend fun startWithMessage(message: String, displayText: String): Boolean
}
