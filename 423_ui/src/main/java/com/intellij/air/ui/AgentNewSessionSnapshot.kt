package com.intellij.air.ui

import com.intellij.air.frontend.launch.AgentSessionPickerState

internal data class AgentNewSessionSnapshot(
  val target: AgentNewSessionTarget,
  val pickerState: AgentSessionPickerState,
  /**
   * No agent is configured: pressing the action opens the agents page for install instead of starting a session.
   */
  val offersAgentInstall: Boolean = false,
) {
  /**
   * Ambiguous targets are shown but cannot start, so presses on them are ignored.
   */
  val canStart: Boolean get() = target !is AgentNewSessionTarget.Ambiguous
}
