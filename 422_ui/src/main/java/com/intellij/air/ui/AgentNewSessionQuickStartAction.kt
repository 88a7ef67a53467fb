/*
 * Quick-start action built around an existing picker. It is hidden when no snapshot resolves, and
 * otherwise launches the quick-start profile or opens the picker.
 */
package com.intellij.air.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Reuses the caller's picker instance rather than building one from a surface.
 */
internal class AgentNewSessionQuickStartAction(
  private val picker: AgentNewSessionPicker,
) : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val snapshot = picker.resolveSnapshot(e)
    if (snapshot == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    e.presentation.isEnabledAndVisible = true
    // Omits showText, unlike the button variant, leaving its default in effect.
    applyNewSessionPresentation(e.presentation, snapshot, isQuickStart = true)
  }

  override fun actionPerformed(e: AnActionEvent) = picker.quickStart(e)
}
