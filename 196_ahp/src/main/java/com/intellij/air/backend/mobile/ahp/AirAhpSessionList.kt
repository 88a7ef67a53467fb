package com.intellij.air.backend.mobile.ahp

import com.intellij.air.settings.AgentSessionListOptions

import org.jetbrains.annotations.ApiStatus

/** Phone session-list data shown by AHP: shared Agents options plus the optional panel affordances. */
@ApiStatus.Internal
data class AirAhpSessionList(
  val options: AgentSessionListOptions = AgentSessionListOptions(),
  val showChanges: Boolean = true,
  val showCost: Boolean = false,
)
