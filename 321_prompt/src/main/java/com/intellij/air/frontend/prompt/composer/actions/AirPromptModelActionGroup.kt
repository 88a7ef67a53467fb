/*
 * Shows one node of a prompt-action model as an IntelliJ action group. The only state it keeps is
 * its node id. Every call looks up the current model snapshot from the event data, so the
 * presentation, children and command always follow the latest snapshot. In update, the group
 * node's fields are copied into the presentation and its client properties. getChildren turns the
 * node's children into item actions and nested groups. actionPerformed sends the group's command
 * to the command handler in the event data.
 */
package com.intellij.air.frontend.prompt.composer.actions

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.project.DumbAware

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class AirPromptModelActionGroup(
  val nodeId: String,
) : ActionGroup(), DumbAware {
  init {
    dropRWLockRequirement()
  }

  /**
   * Update runs on a background thread and reads only the snapshot and presentation.
   */
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val snapshot = e.getData(AirPromptActionsKeys.MODEL)
    // If the snapshot is missing or the node is not a group, model is null. Every flag below then
    // becomes false, and every property is set to null.
    val model = snapshot?.nodes?.get(nodeId) as? AirPromptActionViewModel.Group
    applyAirPromptActionAppearance(e.presentation, model)
    e.presentation.isPopupGroup = model?.popup == true
    e.presentation.isPerformGroup = model?.command != null
    e.presentation.putClientProperty(Toggleable.SELECTED_KEY, model?.selected)
    // A group with popup options stays enabled even when it has no children, so its popup can
    // still open.
    e.presentation.isDisableGroupIfEmpty = model?.popupOptions == null
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.POPUP_OPTIONS, model?.popupOptions)
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.POPUP_TITLE, model?.popupTitle)
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.PINNED_TITLE, model?.pinnedTitle)
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.BANNER, model?.banner)
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.SEARCH_PLACEHOLDER, model?.searchPlaceholder)
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.MAX_VISIBLE_ROWS, model?.maxVisibleRows)
    e.presentation.putClientProperty(AirPromptActionPresentationKeys.MAX_LIST_HEIGHT, model?.maxListHeight)
    e.presentation.putClientProperty(
      AirPromptActionPresentationKeys.FLATTEN_CHILDREN_ON_SEARCH,
      model?.flattenChildrenOnSearch,
    )
    // A hidden footer is dropped. A visible one is wrapped in a new group for its own node id, and
    // that group resolves its contents from the same snapshot.
    e.presentation.putClientProperty(
      AirPromptActionPresentationKeys.FOOTER,
      model?.footer?.takeIf { it.appearance.visible }?.let { AirPromptModelActionGroup(it.id) },
    )
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val snapshot = e?.getData(AirPromptActionsKeys.MODEL)
    // A missing snapshot or a non-group node gives no children.
    val model = snapshot?.nodes?.get(nodeId) as? AirPromptActionViewModel.Group ?: return AnAction.EMPTY_ARRAY
    val groups = mutableListOf<AnAction>()
    // The section title comes first, as a titled separator above the children.
    model.sectionTitle?.let { groups += Separator.create(it) }
    groups += model.children.map { child ->
      when (child) {
        is AirPromptActionViewModel.Item -> ActionManager.getInstance().getAction(child.id) as? AirPromptModelItemAction
                                            ?: AirPromptModelItemAction(child.id)
        is AirPromptActionViewModel.Group -> AirPromptModelActionGroup(child.id)
      }
    }
    return groups.toTypedArray()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val snapshot = e.getData(AirPromptActionsKeys.MODEL) ?: return
    val model = snapshot.nodes[nodeId] as? AirPromptActionViewModel.Group ?: return
    // The group runs a command only if it is visible, enabled and has a command, and that command
    // is in the snapshot's available commands; otherwise nothing happens.
    if (!model.appearance.visible || !model.appearance.enabled) return
    val command = model.command ?: return
    if (command !in snapshot.availableCommands) return

    // Without a command handler in the event data, the call does nothing.
    e.getData(AirPromptActionsKeys.COMMANDS)?.perform(command)
  }
}
