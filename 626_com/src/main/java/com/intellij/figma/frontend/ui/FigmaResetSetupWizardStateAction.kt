/*
 * Internal action that clears the stored first-run wizard completion flag from application-wide
 * properties, so the wizard is treated as not yet completed, then confirms this in an info dialog.
 * It appears only when a project is open, because the dialog is attached to that project.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.shared.FigmaBundle
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.Messages

/**
 * Internal action to reset the first-time setup wizard state.
 */
internal class FigmaResetSetupWizardStateAction : DumbAwareAction() {
  /**
   * update only checks for a project, so it can run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return

    // Reset the wizard state
    val propertiesComponent = PropertiesComponent.getInstance()
    propertiesComponent.unsetValue("figma.setup.wizard.completed")

    Messages.showInfoMessage(
      project,
      FigmaBundle.message("figma.internal.reset.wizard.message"),
      FigmaBundle.message("figma.internal.reset.wizard.title")
    )
  }
}
