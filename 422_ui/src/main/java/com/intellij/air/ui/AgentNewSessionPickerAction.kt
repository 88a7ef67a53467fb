/*
 * Toolbar or menu action that opens the full agent picker for a surface. It is hidden whenever the
 * picker can resolve no snapshot, and otherwise shows the new-session presentation.
 */
package com.intellij.air.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class AgentNewSessionPickerAction(surface: AgentNewSessionSurface) : DumbAwareAction() {
  /**
   * Each instance builds its own picker, but the snapshot key depends only on the surface id, so
   * equal surfaces share cached snapshots.
   */
  private val picker = AgentNewSessionPicker(surface)

  /**
   * update runs on a background thread, where resolving the snapshot happens.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val snapshot = picker.resolveSnapshot(e)
    if (snapshot == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    e.presentation.isEnabledAndVisible = true
    applyNewSessionPresentation(e.presentation, snapshot, isQuickStart = false, showText = true)
    // Overwrites the text applyNewSessionPresentation set with the template text, keeping the
    // action's own label and mnemonic.
    e.presentation.setTextWithMnemonic(templatePresentation.textWithPossibleMnemonic)
  }

  override fun actionPerformed(e: AnActionEvent) {
    picker.showPicker(e)
  }
}
