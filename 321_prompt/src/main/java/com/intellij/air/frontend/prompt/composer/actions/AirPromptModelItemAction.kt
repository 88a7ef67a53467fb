/*
 * Binds one node of the prompt action model, picked by its id, to a platform action. Update reads
 * the model from the event's data context and copies the item's appearance and flags into the
 * presentation. actionPerformed runs the item's command through the commands object taken from the
 * same context.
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
open class AirPromptModelItemAction(private val nodeId: String) : DumbAwareAction(), Toggleable {
  init {
    dropRWLockRequirement()
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val model = e.getData(AirPromptActionsKeys.MODEL)
    // A missing node, or one that is not an Item, gives null, which leaves the action hidden and
    // disabled.
    val item = model?.nodes?.get(nodeId) as? AirPromptActionViewModel.Item
    applyAirPromptActionAppearance(e.presentation, item)
    e.presentation.putClientProperty(Toggleable.SELECTED_KEY, item?.selected)
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.STARRED, item?.starred)
    e.presentation.putClientProperty(ActionUtil.INLINE_ACTIONS, item?.inlineActions?.takeIf { it.isNotEmpty() })
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.TOGGLE, item?.toggle)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val model = e.getData(AirPromptActionsKeys.MODEL) ?: return
    val item = model.nodes[nodeId] as? AirPromptActionViewModel.Item ?: return
    // The model is read afresh here and may differ from the one update saw, so visibility,
    // enablement and command availability are checked again.
    if (!item.appearance.visible || !item.appearance.enabled) return
    val commandId = item.command ?: return
    if (commandId !in model.availableCommands) return
    e.getData(AirPromptActionsKeys.COMMANDS)?.perform(commandId)
  }
}
