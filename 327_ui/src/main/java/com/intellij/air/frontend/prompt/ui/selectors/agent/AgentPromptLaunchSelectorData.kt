/*
 * Carries one immutable snapshot of what the agent launch selector shows, and updates happen
 * through data-class copies, so each emitted state is a separate value.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agent

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.session.AgentMenuItem
import org.jetbrains.annotations.ApiStatus

/**
 * Only agentsPage has a default, so a caller with no agents-page action can leave it out.
 */
@ApiStatus.Internal
internal data class AgentPromptLaunchSelectorData(
  val groups: List<List<AgentSessionPickRow>>,
  val selectedId: AgentSessionPickId?,
  val seedName: String?,
  val agentName: String?,
  val routeItem: AgentSessionRouteItem?,
  val menuItem: AgentMenuItem?,
  val visible: Boolean,
  val projectName: String,
  val junieFreePlan: Boolean,
  val agentsPage: AirPromptActionAppearance? = null,
)
