/*
 * Holds the logger for top-level dispatcher code and adapts an
 * AgentThreadViewInitialMessageDispatch into the TUI dispatch context by wrapping it.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewInitialMessageDispatch
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentThreadViewInitialMessageDispatcherLog>()

private fun AgentThreadViewInitialMessageDispatch.asTuiDispatchContext(): AgentThreadTuiInitialMessageDispatchContext {
  return AgentThreadTuiInitialMessageDispatchContextAdapter(this)
}
