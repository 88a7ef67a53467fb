/*
 * Wraps the screen's agentId() as a function; each call asks the screen anew.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.core.thread.AgentId

private class AgentIdProvider(
  private val receiver: ThreadGuiThreadScreen,
) : () -> AgentId? {
  override fun invoke(): AgentId? {
    return receiver.agentId()
  }
}
