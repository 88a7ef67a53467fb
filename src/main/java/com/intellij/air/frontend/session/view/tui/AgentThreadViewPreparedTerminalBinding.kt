package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

/**
 * Prepared exact visible-terminal binding that can be committed or closed.
 */
@ApiStatus.Internal
internal interface AgentThreadViewPreparedTerminalBinding {
  /**
   * May return null, in which case no committed binding was produced.
   */
  suspend fun commit(): AgentThreadViewCommittedTerminalBinding?

  suspend fun close()
}
