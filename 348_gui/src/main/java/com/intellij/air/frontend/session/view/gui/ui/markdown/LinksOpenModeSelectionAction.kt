/*
 * Checkbox action for one file-and-links open mode, read from and written to the shared thread GUI
 * settings. Instances that share that setting act as a radio group.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadFileAndLinksOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.CheckboxAction

/** Radio-style checkbox for the settings-backed file-open mode; the group is not exclusive. */
internal class LinksOpenModeSelectionAction(
  private val openMode: AirThreadFileAndLinksOpenMode,
  text: String,
) : CheckboxAction(text) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun isSelected(e: AnActionEvent): Boolean {
    return AirThreadGuiSettings.getInstance().linksAndFilesOpenMode == openMode
  }

  /**
   * The state is ignored: unchecking the selected mode leaves it selected, and checking another
   * mode replaces it.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    AirThreadGuiSettings.getInstance().linksAndFilesOpenMode = openMode
  }
}
