package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.core.thread.AgentId

/**
 * Supplies the screen's current agent id, or null when there is none.
 */
private class AgentIdGetter(
  private val screen: ThreadGuiThreadScreen,
) : () -> AgentId? {
  /**
   * Read on each call rather than captured once.
   */
  override fun invoke(): AgentId? = screen.agentId()
}
