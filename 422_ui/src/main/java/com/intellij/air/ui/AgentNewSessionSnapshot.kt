/*
 * Pairs a resolved new-session target with its agent picker state.
 */
package com.intellij.air.ui

import com.intellij.air.frontend.launch.AgentSessionPickerState

data class AgentNewSessionSnapshot(
  val target: AgentNewSessionTarget,
  val pickerState: AgentSessionPickerState,
)
