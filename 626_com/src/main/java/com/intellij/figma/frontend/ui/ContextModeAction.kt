/*
 * Toggle action bound to one FigmaContextMode, checked while settings hold that mode; several
 * instances then behave like radio items.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.settings.FigmaSettings
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

private class ContextModeAction(private val mode: FigmaContextMode) :
   DumbAwareToggleAction(mode.presentableName) {

   override fun isSelected(e: AnActionEvent): Boolean = FigmaSettings.getInstance().contextMode == mode

   override fun setSelected(e: AnActionEvent, state: Boolean) {
      // Unchecking is ignored, so a mode stays set until another instance selects a different one
      // and there is never an empty state.
      if (state) FigmaSettings.getInstance().contextMode = mode
   }

   override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
