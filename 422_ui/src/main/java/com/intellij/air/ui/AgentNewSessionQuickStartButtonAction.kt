/*
 * Button form of quick start that builds its own picker from a surface, shows text, and launches
 * or opens the picker on press.
 */
package com.intellij.air.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class AgentNewSessionQuickStartButtonAction(surface: AgentNewSessionSurface) : DumbAwareAction() {
  private val picker = AgentNewSessionPicker(surface)

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val snapshot = picker.resolveSnapshot(e)
    if (snapshot == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    e.presentation.isEnabledAndVisible = true
    // Unlike the picker action, it keeps the text applyNewSessionPresentation sets rather than the
    // template text.
    applyNewSessionPresentation(e.presentation, snapshot, isQuickStart = true, showText = true)
  }

  override fun actionPerformed(e: AnActionEvent) = picker.quickStart(e)
}
