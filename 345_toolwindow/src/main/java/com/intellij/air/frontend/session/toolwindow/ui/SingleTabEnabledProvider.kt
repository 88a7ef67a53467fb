package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.thread.view.isAgentSessionViewSingleTabEnabled

/**
 * Reads the flag that chooses the single-tab behavior of the agent session view.
 *
 * [AgentThreadsTreeManager] keeps this as a nullary function and calls it on every tree build.
 */
internal object SingleTabEnabledProvider : () -> Boolean {
  /**
   * Read on every call, so a flag change takes effect on the next tree build.
   */
  override fun invoke(): Boolean = isAgentSessionViewSingleTabEnabled()
}
