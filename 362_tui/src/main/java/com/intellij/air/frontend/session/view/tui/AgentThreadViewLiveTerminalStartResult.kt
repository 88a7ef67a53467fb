/*
 * Pairs a start outcome with an optional terminal tab, which stays null when no tab is supplied.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewLiveTerminalStartResult(
  val tab: AgentThreadViewTerminalTab? = null,
  val outcome: AgentThreadViewLiveTerminalStartStoreOutcome,
)
