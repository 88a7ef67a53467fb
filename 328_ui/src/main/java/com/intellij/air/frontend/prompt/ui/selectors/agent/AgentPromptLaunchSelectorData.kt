/*
 * Carries the agent launch selector's state as one immutable value: grouped pick rows, the chosen
 * id, and optional agent, route, menu and mode details.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agent

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.session.AgentMenuItem

/**
 * Equality compares all ten fields, including the nullable ones.
 */
data class AgentPromptLaunchSelectorData(
  val groups: List<List<AgentSessionPickRow>>,
  val selectedId: AgentSessionPickId?,
  val seedName: String?,
  val agentName: String?,
  val routeItem: AgentSessionRouteItem?,
  val menuItem: AgentMenuItem?,
  val mode: AgentModeKind?,
  val visible: Boolean,
  val projectName: String,
  val junieFreePlan: Boolean,
)
