/*
 * Builds the agent selector for the prompt composer from grouped pick rows and the current
 * selection state. It produces the presentation for the collapsed button and a nested action group
 * for its popup. Each row gets a newly created command id, and two maps link command ids and pick
 * ids: one attaches commands while items are built, the other resolves a performed command back to
 * a pick. A management group that opens the agents page is added only when the platform action
 * "AirAgents.OpenPage" supplies a text. perform forwards only commands found in the action model
 * built here.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agent

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.agentItemMonochromeIconWithMode
import com.intellij.air.frontend.launch.agentSessionRouteIconWithMode
import com.intellij.air.frontend.launch.newSessionActionDescription
import com.intellij.air.frontend.launch.showsJunieFreeBadge
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.prompt.composer.airFreeBadge
import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionPriority
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionsViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.session.AgentMenuItem
import com.intellij.air.ui.withFullAccessModeBadge
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import javax.swing.Icon

internal class AgentPromptLaunchSelectorSnapshot(
  groups: List<List<AgentSessionPickRow>>,
  selectedId: AgentSessionPickId?,
  seedName: String?,
  agentName: String?,
  routeItem: AgentSessionRouteItem?,
  menuItem: AgentMenuItem?,
  mode: AgentModeKind?,
  visible: Boolean,
  projectName: String,
  junieFreePlan: Boolean,
  private val handler: AgentPromptLaunchSelectorHandler,
) : AirPromptCommandService {
  /**
   * A null or blank seed name becomes null, so it neither labels the button nor produces the "with
   * value" tooltip.
   */
  private val name = seedName.takeUnless { it.isNullOrBlank() }
  /**
   * Label fallback order is: non-blank seed name, then non-blank agent name, then the bundle's
   * standard header. For example, seedName "  " and agentName "Junie" give "Junie".
   */
  private val text = name ?: agentName.takeUnless { it.isNullOrBlank() } ?: AgentPromptBundle.message("popup.profile.header.standard")
  /**
   * Used when no route icon can be built. It is the menu item's mode icon if a menu item exists,
   * otherwise the generic messages icon.
   */
  private val fallbackIcon: Icon = menuItem?.let(::agentItemMonochromeIconWithMode) ?: AllIcons.Toolwindows.ToolWindowMessages
  val presentation = AirPromptSelectorPresentation(
    text = text,
    description = name?.let { AgentPromptBundle.message("popup.launch.settings.tooltip.with.value", it) }
                  ?: AgentPromptBundle.message("popup.launch.settings.tooltip"),
    icon = when {
      // A route icon needs both route and mode. Without a route, FULL_ACCESS still shows a badge
      // on the fallback icon, and any other or null mode shows the plain fallback.
      routeItem != null && mode != null -> agentSessionRouteIconWithMode(routeItem, mode, true)
      mode == AgentModeKind.FULL_ACCESS -> fallbackIcon.withFullAccessModeBadge()
      else -> fallbackIcon
    },
    visible = visible,
    enabled = visible,
    accessibleName = AgentPromptBundle.message("popup.launch.settings.accessible.name.with.value", text),
    priority = AirPromptActionPriority.HIGH,
  )

  /**
   * Each flattened row is paired with a freshly created command. commandsById reverses this
   * pairing so items can look up their command by row id; for duplicate row ids it keeps the last
   * command.
   */
  private val choices = groups.flatten().associate { AirPromptCommandId() to it.id }
  private val commandsById = choices.entries.associate { (command, id) -> id to command }
  private val openAgentsCommand = AirPromptCommandId()
  /**
   * Cloning lets text, icon and description be read without touching the registered action's
   * shared template. A missing action yields null, which later drops the management group.
   */
  private val agentsPresentation = ActionManager.getInstance().getAction("AirAgents.OpenPage")?.templatePresentation?.clone()
  val group = AirPromptActionViewModel.Group(
    id = AirPromptSelectorId.Agent.actionId,
    appearance = AirPromptActionAppearance(
      text = presentation.text,
      icon = presentation.icon,
      tooltip = AirPromptTooltipViewModel(description = presentation.description),
      isVisible = presentation.visible,
      isEnabled = presentation.enabled,
      accessibleName = presentation.accessibleName,
      priority = presentation.priority,
    ),
    items = buildList {
      // Each input group becomes a subgroup whose id carries its index. A separator is set only
      // for index > 0, so separators fall between groups and never before the first.
      groups.forEachIndexed { index, groupRows ->
        add(
          AirPromptActionViewModel.Group(
            id = "${AirPromptSelectorId.Agent.actionId}/group:$index",
            appearance = AirPromptActionAppearance(text = ""),
            items = groupRows.map { row ->
              val isJuniePlanHintVisible = row.showsJunieFreeBadge(junieFreePlan)
              // getValue cannot miss here because commandsById was built from these same rows.
              AirPromptActionViewModel.Item(
                id = "${AirPromptSelectorId.Agent.actionId}/${row.id}",
                appearance = AirPromptActionAppearance(
                  text = row.text,
                  icon = row.icon,
                  tooltip = row.routeItem?.let { route ->
                    AirPromptTooltipViewModel(
                      description = newSessionActionDescription(route, row.text, projectName),
                    )
                  },
                  isEnabled = row.enabled,
                  accessibleName = if (isJuniePlanHintVisible) {
                    // The free-plan wording is added only when the badge is shown, so screen
                    // readers get the same hint as the badgeIcon.
                    AgentPromptBundle.message("popup.launch.settings.agent.free.accessible.name", row.text)
                  } else {
                    row.text
                  },
                  badgeIcon = airFreeBadge(row.enabled).takeIf { isJuniePlanHintVisible },
                ),
                isSelected = selectedId?.let { row.id == it } ?: false,
                command = commandsById.getValue(row.id),
              )
            },
            separatorText = "".takeIf { index > 0 },
          ),
        )
      }
      // The management group needs both a registered action and a non-null text; otherwise it is
      // omitted.
      agentsPresentation?.text?.let { title ->
        add(
          AirPromptActionViewModel.Group(
            id = "${AirPromptSelectorId.Agent.actionId}/management",
            appearance = AirPromptActionAppearance(text = ""),
            items = listOf(
              AirPromptActionViewModel.Item(
                id = "${AirPromptSelectorId.Agent.actionId}/add-agents",
                appearance = AirPromptActionAppearance(
                  text = title,
                  icon = agentsPresentation.icon,
                  tooltip = agentsPresentation.description?.let {
                    AirPromptTooltipViewModel(description = it)
                  },
                ),
                command = openAgentsCommand,
              ),
            ),
            separatorText = "",
          ),
        )
      }
    },
    isSeparatorVisible = true,
  )
  val content = AirPromptSelectorContent(presentation, group)
  /**
   * Wraps the group so perform can check incoming commands against the commands this model
   * exposes.
   */
  private val actions: AirPromptActionsViewModel = AirPromptActionsViewModel(listOf(content.group))

  override fun perform(command: AirPromptCommandId) {
    // Commands absent from this model are ignored silently.
    if (command !in actions.availableCommands) {
      return
    }
    when {
      // Identity comparison picks the management command. Any other command is mapped to its pick
      // id, and an unmapped command does nothing.
      command === openAgentsCommand -> handler.openAgents()
      else -> choices[command]?.let { handler.select(it) }
    }
  }
}
