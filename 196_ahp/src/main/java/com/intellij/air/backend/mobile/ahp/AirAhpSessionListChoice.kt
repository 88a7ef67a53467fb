/*
 * Each value describes one change to the phone session list: a shared Agents option, or a changes
 * or cost toggle.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.settings.AgentSessionListChoice

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AirAhpSessionListChoice {
  data class Option(val choice: AgentSessionListChoice) : AirAhpSessionListChoice
  data class ShowChanges(val show: Boolean) : AirAhpSessionListChoice
  data class ShowCost(val show: Boolean) : AirAhpSessionListChoice
}
