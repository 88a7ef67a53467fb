/*
 * Re-runs a terminal start for the current tab, then rebinds the runtime if the manager kept that
 * tab, or replaces the attachments if it returned another tab.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.session.terminal.AgentTerminalRuntimeManager
import com.intellij.air.frontend.session.terminal.AgentThreadViewTerminalStart
import com.intellij.air.frontend.session.terminal.AgentThreadViewTerminalTab

private suspend fun AgentThreadViewTerminalContent.refreshRetainedTerminalStart(
  initializedTab: AgentThreadViewTerminalTab,
  resolvedManager: AgentTerminalRuntimeManager,
  start: AgentThreadViewTerminalStart,
) {
  if (isDisposed() || terminalTab !== initializedTab) {
    return
  }
  val resolvedStart = resolvedManager.start(
    project = project,
    thread = file,
    tabs = terminalTabs,
    start = start,
  )
  // Checked again because start suspends, and the view may be disposed or switched to another tab
  // meanwhile.
  if (isDisposed() || terminalTab !== initializedTab) {
    return
  }

  val attachedTab = resolvedStart.tab
  if (attachedTab == initializedTab) {
    bindTerminalRuntime(
      manager = resolvedManager,
      sessionOverride = start.session,
    )
  }
  else if (attachedTab != null) {
    // Old attachments are disposed before attaching to the new tab; a null tab skips both steps.
    disposeTerminalAttachments()
    attachTerminalOnEdt(
      manager = resolvedManager,
      sessionOverride = start.session,
      start = resolvedStart,
    )
  }
}
