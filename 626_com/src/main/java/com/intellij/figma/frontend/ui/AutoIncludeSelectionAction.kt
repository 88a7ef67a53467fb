/*
 * Toggle action that shows and flips the auto-include-selection flag in FigmaSettings; its checked
 * state is read from settings on each update, and setSelected writes the new state straight back.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.settings.FigmaSettings
import com.intellij.figma.shared.FigmaBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

private class AutoIncludeSelectionAction :
   DumbAwareToggleAction(FigmaBundle.message("figma.settings.action.auto.include")) {

   override fun isSelected(e: AnActionEvent): Boolean = FigmaSettings.getInstance().isAutoIncludeSelection

   override fun setSelected(e: AnActionEvent, state: Boolean) {
      FigmaSettings.getInstance().isAutoIncludeSelection = state
   }

   /**
    * Update runs on a background thread; it only reads one settings flag.
    */
   override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
