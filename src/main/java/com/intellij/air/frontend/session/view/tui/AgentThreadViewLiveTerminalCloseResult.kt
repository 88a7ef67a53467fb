/*
 * Names the four outcomes that closing a live terminal can report.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal enum class AgentThreadViewLiveTerminalCloseResult {
  KEPT_OPEN,
  DEFERRED,
  DETACHED,
  CLOSED,
}
