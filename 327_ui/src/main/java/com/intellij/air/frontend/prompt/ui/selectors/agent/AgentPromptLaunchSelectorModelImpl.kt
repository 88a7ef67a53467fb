/*
 * Exposes the agent launch selector's state as a StateFlow built in two combine stages. The first
 * joins the configured launch, the resolved profile and the agent catalog into selector data with
 * empty groups and junieFreePlan set to false. The second fills in the rows, narrows visibility
 * and sets the real free-plan flag.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agent

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.preset.agentPickId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.prompt.ui.AgentPromptAgentCatalogStatus
import com.intellij.air.frontend.prompt.ui.AgentPromptAgentCatalogModel
import com.intellij.air.frontend.prompt.ui.AgentPromptAgentRowsModel
import com.intellij.air.frontend.prompt.ui.AgentPromptConfiguredLaunchModel
import com.intellij.air.frontend.prompt.ui.AgentPromptJunieFreePlanModel
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchProfileModel
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.openapi.actionSystem.ActionManager
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptLaunchSelectorModelImpl(
  launch: AgentPromptConfiguredLaunchModel,
  profile: AgentPromptLaunchProfileModel,
  catalog: AgentPromptAgentCatalogModel,
  agentRows: AgentPromptAgentRowsModel,
  freePlan: AgentPromptJunieFreePlanModel,
  projectName: String,
  actionManager: ActionManager,
) : AgentPromptLaunchSelectorModel {
  /**
   * Resolved once at construction, so later changes to the action's presentation are not seen; it
   * is null when the action is absent or its template text is null.
   */
  private val agentsPage = actionManager.getAction("AirAgents.OpenPage")?.templatePresentation?.let { presentation ->
    val text = presentation.text ?: return@let null
    AirPromptActionAppearance(
      text = text,
      icon = presentation.icon,
      tooltip = presentation.description?.let { AirPromptTooltipViewModel(description = it) },
    )
  }

  private val profileData = combineState(launch.snapshot, profile.snapshot, catalog.state) { configured, resolved, agents ->
    val selected = resolved.profile
    // With no profile this falls back to the DEFAULT list, but the match below then fails for
    // every item, so item is null.
    val item = when (selected?.launchMode ?: AgentThreadLaunchMode.DEFAULT) {
      AgentThreadLaunchMode.DEFAULT -> agents.menu.defaultItems
      AgentThreadLaunchMode.FULL_ACCESS -> agents.menu.fullAccessItems
    }.firstOrNull { selected != null && it.bridge.agentId == selected.agentId }
    // A route needs both a launch route from the profile and a matched menu item; if either is
    // missing, the route is null.
    val route = selected?.let { profile ->
      val launchRoute = profile.agentLaunchRouteOrNull() ?: return@let null
      val menuItem = item ?: return@let null
      AgentSessionRouteItem(launchRoute, profile.name, menuItem)
    }
    // A draft's origin takes precedence over the profile's agent as the selected id; visibility
    // needs a draft, a LOADED catalog and at least one entry.
    AgentPromptLaunchSelectorData(
      groups = emptyList(),
      selectedId = configured.draft?.origin ?: selected?.let { agentPickId(it.agentId) },
      seedName = selected?.name,
      agentName = configured.agent?.displayName,
      routeItem = route,
      menuItem = item,
      visible = configured.draft != null && agents.status == AgentPromptAgentCatalogStatus.LOADED && agents.entries.isNotEmpty(),
      projectName = projectName,
      junieFreePlan = false,
      agentsPage = agentsPage,
    )
  }

  override val data: StateFlow<AgentPromptLaunchSelectorData> = combineState(profileData, agentRows.rows, agentRows.visible, freePlan.available) { data, rows, visible, freePlan ->
    val groups = listOf(rows)
    // Shown only when both sources agree, e.g. true && false gives false; all rows form one single
    // group.
    data.copy(groups = groups, visible = data.visible && visible, junieFreePlan = freePlan)
  }
}
