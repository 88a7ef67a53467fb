/*
 * Exposes the shared new-session picker as an IDE action. Update decides visibility, enablement
 * and text through the picker, and performing the action opens the picker popup.
 */
package com.intellij.air.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class AgentNewSessionPickerAction(surface: AgentNewSessionSurface) : DumbAwareAction() {
  private val picker = AgentNewSessionPicker(surface)

  /**
   * Update runs on a background thread because resolving the snapshot reads project picker state.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * True for any resolvable snapshot, even one that cannot start.
   */
  fun isShown(e: AnActionEvent): Boolean = picker.resolveSnapshot(e) != null

  override fun update(e: AnActionEvent) {
    // When the picker hides the action, the template mnemonic is not reapplied.
    if (!picker.present(e, templatePresentation, monochromeIcon = false, addIcon = true)) return

    // Keep the template's mnemonic over the text set by the shared presentation.
    e.presentation.setTextWithMnemonic(templatePresentation.textWithPossibleMnemonic)
  }

  override fun actionPerformed(e: AnActionEvent) {
    picker.showPicker(e)
  }
}
