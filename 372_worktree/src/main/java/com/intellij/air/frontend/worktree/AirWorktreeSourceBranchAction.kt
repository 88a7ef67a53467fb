/*
 * Hosts a branch selector component in a toolbar and does nothing when clicked. Its visibility and
 * enablement follow the selector presentation read from the settings manager's parts.
 */
package com.intellij.air.frontend.worktree

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

internal class AirWorktreeSourceBranchAction(
  private val settings: AirWorktreePromptSettingsManager,
) : DumbAwareAction(), CustomComponentAction {

  init {
    templatePresentation.setRWLockRequired(false)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val presentation = settings.parts.value
      ?.branchSelector
      ?.state
      ?.value
      ?.presentation
    // If the parts, selector, state or presentation are absent, the action stays hidden and
    // disabled.
    e.presentation.isVisible = presentation?.visible ?: false
    e.presentation.isEnabled = presentation?.enabled ?: false
  }

  override fun actionPerformed(e: AnActionEvent) = Unit

  /**
   * Calls ensureParts, whereas update only reads parts.value and never calls it.
   */
  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    AirWorktreeBranchSelectorView(settings.ensureParts().branchSelector).component
}
