/*
 * Clears the content's pending retained start id only if it still equals this ticket's start id,
 * so a different pending id is left as is.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket

private class RetainedStartIdClearer(
  private val content: AgentThreadViewTerminalContent,
  private val startTicket: AgentThreadViewTerminalStartTicket,
) {
  suspend fun run() {
    if (content.pendingRetainedStartId == startTicket.startId) {
      content.pendingRetainedStartId = null
    }
  }
}
