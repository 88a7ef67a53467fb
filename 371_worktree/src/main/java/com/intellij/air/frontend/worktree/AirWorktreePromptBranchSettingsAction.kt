/*
 * Toolbar action that opens a branch settings editor anchored to the run-mode selector's popup.
 * Both update and actionPerformed read a fresh snapshot from stateProvider, and the action is
 * available only when a project path is known and initialization is not in progress. When invoked,
 * it closes the selector popup and then passes the popup's anchor component to showEditor.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorKeys
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

internal class AirWorktreePromptBranchSettingsAction(
  private val stateProvider: () -> AirWorktreePromptSettingsSnapshot,
  private val showEditor: (JComponent) -> Unit,
) : DumbAwareAction(
  AirWorktreeBundle.message("worktree.branch.popup.title"),
  null,
  AllIcons.Actions.Edit,
) {
  init {
    templatePresentation.isRWLockRequired = false
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // Updates run on a background thread, so stateProvider is called off the EDT.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = settingsAvailable()
    e.presentation.putClientProperty(ActionUtil.ALWAYS_VISIBLE_INLINE_ACTION, true)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Availability is checked again here because the state can change between the last update and
    // the click.
    if (!settingsAvailable()) {
      return
    }
    // If the selector map, the run-mode manager or its anchor is missing, the action ends without
    // doing anything.
    val selectors = e.getData(AirPromptSelectorKeys.SELECTORS) ?: return
    val selectorManager: AirPromptSelectorPopupManager = selectors[AirPromptSelectorId.RunMode] ?: return
    val anchor = selectorManager.popupAnchorComponent() ?: return
    // The popup is closed before the editor is shown at that same anchor component.
    selectorManager.closePopup()
    showEditor(anchor)
  }

  private fun settingsAvailable(): Boolean {
    val state = stateProvider()
    return state.projectPath != null && !state.initializing
  }
}
