/*
 * Lists where agent activity counters can appear, and derives two flags so the title bar and the
 * main toolbar can each check whether to show counters; BOTH turns both flags on.
 */
package com.intellij.air.settings

import kotlinx.serialization.Serializable

@Serializable
enum class AgentActivityPlacement {
  NONE,
  TITLE_BAR,
  MAIN_TOOLBAR,
  BOTH,
}

internal val AgentActivityPlacement.showsTitleBarCounters: Boolean
  get() = when (this) {
    AgentActivityPlacement.TITLE_BAR, AgentActivityPlacement.BOTH -> true
    AgentActivityPlacement.NONE, AgentActivityPlacement.MAIN_TOOLBAR -> false
  }

internal val AgentActivityPlacement.showsMainToolbarCounters: Boolean
  get() = when (this) {
    AgentActivityPlacement.MAIN_TOOLBAR, AgentActivityPlacement.BOTH -> true
    AgentActivityPlacement.NONE, AgentActivityPlacement.TITLE_BAR -> false
  }

/**
 * Counters stay hidden until the user picks a placement.
 */
internal val AGENT_ACTIVITY_PLACEMENT_DEFAULT: AgentActivityPlacement = AgentActivityPlacement.NONE
