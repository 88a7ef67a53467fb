/*
 * Binds one toolbar action to the model node with id nodeId, read from the data context on each
 * call. update runs on a background thread and copies that item's appearance, selection, star,
 * non-empty inline actions and toggle onto the presentation. actionPerformed forwards the item's
 * command to the commands handler, but only when the item is visible and enabled and the command
 * is currently available.
 */
package com.intellij.air.frontend.prompt.composer.actions

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class AirPromptModelItemAction(
  private val nodeId: String
) : DumbAwareAction(), Toggleable {
  init {
    dropRWLockRequirement(this)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val model = e.getData(AirPromptActionsKeys.MODEL)
    // A missing model, a missing node or a node that is not an Item all give null, and every
    // client property below is then cleared to null.
    val item = model?.nodes?.get(nodeId) as? AirPromptActionViewModel.Item
    val presentation = e.presentation

    applyAirPromptActionAppearance(presentation, item)
    presentation.putClientProperty(Toggleable.SELECTED_KEY, item?.selected)
    presentation.putClientProperty(AirPromptActionPresentationKeys.STARRED, item?.starred)
    // An empty inline action list is stored as null, the same as having no list at all.
    presentation.putClientProperty(ActionUtil.INLINE_ACTIONS, item?.inlineActions?.takeIf { it.isNotEmpty() })
    presentation.putClientProperty(AirPromptActionPresentationKeys.TOGGLE, item?.toggle)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val model = e.getData(AirPromptActionsKeys.MODEL) ?: return
    val item = model.nodes[nodeId] as? AirPromptActionViewModel.Item ?: return
    // The item's state is checked again here, so an invocation that bypasses update does not run a
    // hidden, disabled or unavailable command.
    if (!item.appearance.visible || !item.appearance.enabled) return

    val command = item.command ?: return
    if (command !in model.availableCommands) return
    e.getData(AirPromptActionsKeys.COMMANDS)?.perform(command)
  }
}
