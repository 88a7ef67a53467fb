/*
 * Toggles whether code notes are shown by writing the codeNotesShown setting, and is offered only
 * while the hunks-and-notes check passes. The check is passed into the constructor.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.thread.view.isAgentSessionHunksAndNotesEnabled
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.KeepPopupOnPerform
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction

class AgentSessionsCodeNotesShowToggleAction(
  private val hunksAndNotesEnabled: () -> Boolean = ::isAgentSessionHunksAndNotesEnabled,
) : DumbAwareToggleAction() {
  init {
    // Keeps the surrounding popup open after a toggle so the new state stays visible.
    templatePresentation.keepPopupOnPerform = KeepPopupOnPerform.Always
  }

  override fun update(e: AnActionEvent) {
    // When the feature is off, the action is hidden and disabled, and super.update is skipped,
    // which would otherwise set the checked state.
    if (!hunksAndNotesEnabled()) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    e.presentation.isEnabledAndVisible = true
    super.update(e)
  }

  /**
   * update and isSelected run on a background thread, not the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun isSelected(e: AnActionEvent): Boolean = service<AirSessionNotesSettings>().codeNotesShown

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AirSessionNotesSettings>().codeNotesShown = state
  }
}
