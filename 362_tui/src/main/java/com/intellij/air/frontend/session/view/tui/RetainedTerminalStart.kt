/*
 * Starts a terminal through the live terminal registry for one ticket and hooks the result into
 * the terminal content. The tab the registry returns picks the path: the content's own tab binds
 * the runtime in place, no tab reports a failed start, and any other tab replaces the current
 * attachments.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.AgentThreadViewTerminalStartOutcome
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewBundle

private class RetainedTerminalStart(
  private val content: AgentThreadViewTerminalContent,
  private val initializedTab: AgentThreadViewTerminalTab,
  private val resolvedRegistry: AgentThreadViewLiveTerminalRegistry,
  private val startTicket: AgentThreadViewTerminalStartTicket,
  private val surfaceState: AgentThreadViewSurfaceState,
) {
  suspend fun run() {
    // The tab is compared by identity; if it was swapped or the content disposed, this start is
    // dropped without any report.
    if (content.isDisposed() || content.terminalTab !== initializedTab) return
    val terminalStart = resolvedRegistry.start(
      file = content.file,
      terminalTabs = content.terminalTabs,
      terminalStart = startTicket,
    )
    // The registry call suspends, so the same check runs again before the content is touched.
    if (content.isDisposed() || content.terminalTab !== initializedTab) return
    when (val tab = terminalStart.tab) {
      initializedTab -> {
        content.appliedRetainedStartId = startTicket.startId
        content.bindTerminalRuntime(
          registry = resolvedRegistry,
          initialMessageConsumed = startTicket.suppressInitialMessageDispatch,
          surfaceState = surfaceState,
          startTicket = startTicket,
          startOutcome = terminalStart.outcome,
        )
      }
      null -> {
        // Only IDENTITY_MISMATCH keeps its own outcome; every other store outcome is reported as
        // FAILED.
        val outcome = if (terminalStart.outcome == AgentThreadViewLiveTerminalStartStoreOutcome.IDENTITY_MISMATCH) {
          AgentThreadViewTerminalStartOutcome.IDENTITY_MISMATCH
        }
        else {
          AgentThreadViewTerminalStartOutcome.FAILED
        }
        // The message carries the store outcome name in lowercase, e.g. IDENTITY_MISMATCH becomes
        // identity_mismatch.
        content.reportTerminalStartOutcome(
          surfaceState = surfaceState,
          startTicket = startTicket,
          outcome = outcome,
          displayMessage = AgentThreadViewBundle.message(
            "thread.view.terminal.start.ticket.failed",
            terminalStart.outcome.name.lowercase(),
          ),
        )
      }
      else -> {
        // Current attachments are dropped while the tab object is kept, then the registry's other
        // tab is attached.
        content.disposeTerminalAttachments(disposeTab = false)
        content.attachTerminalOnEdt(
          registry = resolvedRegistry,
          terminalStart = terminalStart,
          initialMessageConsumed = startTicket.suppressInitialMessageDispatch,
          surfaceState = surfaceState,
          startTicket = startTicket,
        )
      }
    }
  }
}
