package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.shared.FigmaBundle
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAware

/**
 * Context-source selector submenu: the MCP server vs. the built-in context source.
 * Visible only while the built-in context mode is enabled in the registry.
 */
private class ContextModeActionGroup : DefaultActionGroup(), DumbAware {

   init {
      templatePresentation.text = FigmaBundle.message("figma.settings.action.context.mode")
      // Shows the modes as a nested submenu rather than inline items.
      isPopup = true
      add(ContextModeAction(FigmaContextMode.MCP_SERVER))
      add(ContextModeAction(FigmaContextMode.BUILT_IN))
   }

   override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

   override fun update(e: AnActionEvent) {
      // Called first so the registry-based visibility below overrides whatever the default update
      // sets.
      super.update(e)
      // Checked on every update, so toggling the registry key shows or hides the submenu without a
      // restart.
      e.presentation.isVisible = FigmaRegistry.isBuiltinContextModeEnabled()
   }
}
