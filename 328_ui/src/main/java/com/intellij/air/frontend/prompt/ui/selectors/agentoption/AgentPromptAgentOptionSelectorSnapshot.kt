/*
 * Builds a fixed picture of an agent-option selector state: the chip presentation, a popup group
 * with one item per option, and the mapping that turns a chosen command back into an option id.
 * Each option gets a newly created command id, and the reverse map lets every popup item point at
 * its command. perform then routes a command through that map to the select callback.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agentoption

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle

internal class AgentPromptAgentOptionSelectorSnapshot(
  val input: AgentPromptAgentOptionSelectorState,
  private val select: (String) -> Unit,
) : AirPromptCommandService {
  private val presentation = input.toChipPresentation()
  /**
   * The keys are new command ids, so a command from another snapshot finds no entry here and is
   * ignored.
   */
  private val choices = input.options.associate { AirPromptCommandId() to it.id }
  /**
   * This is the reverse lookup used by the popup items. If two options share an id, only the last
   * command id is kept.
   */
  private val commandIds = choices.entries.associate { (commandId, optionId) -> optionId to commandId }

  val content: AirPromptSelectorContent =
    AirPromptSelectorContent(
      presentation = presentation,
      popup = AirPromptActionViewModel.Group(
        id = AirPromptSelectorId.AgentOption.actionId,
        presentation = AirPromptActionAppearance(
          text = presentation.text,
          icon = presentation.icon,
          isVisible = presentation.visible,
          isEnabled = presentation.enabled,
        ),
        children = if (input.loading) emptyList() else input.options.map { entry ->
          AirPromptActionViewModel.Item(
            id = "agent-option:${entry.id}",
            presentation = AirPromptActionAppearance(
              text = entry.displayName,
              icon = entry.popupIcon,
            ),
            command = commandIds.getValue(entry.id),
            isSelected = input.selectedId == entry.id,
          )
        },
        isPopup = true,
        popupTitle = AgentPromptBundle.message("popup.agent.option.title"),
      ),
    )

  override fun perform(command: AirPromptCommandId) {
    // Commands are dropped while the chip is disabled or hidden.
    if (!presentation.enabled || !presentation.visible) return
    choices[command]?.let { select(it) }
  }
}
