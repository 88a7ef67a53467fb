/*
 * Closes the prepared binding if one is given; null does nothing.
 */
package com.intellij.air.frontend.session.view.tui

internal suspend fun closePreparedBinding(
  binding: AgentThreadViewLiveTerminalEntry.PreparedBinding?,
) {
  binding?.close()
}
