/*
 * Checkbox action tied to one links-open mode. It shows as checked while the shared thread GUI
 * setting equals that mode, and clicking it stores that mode whatever the checkbox state.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadLinksOpenMode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.CheckboxAction

/** Radio-style checkbox for choosing where agent-chat links open (in the internal browser vs the external browser). */
internal class InternalBrowserSelectionAction(
  private val linksOpenMode: AirThreadLinksOpenMode,
  text: String,
) : CheckboxAction(text) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun isSelected(e: AnActionEvent): Boolean {
    val settings = AirThreadGuiSettings.getInstance()
    return settings.linksOpenMode == linksOpenMode
  }

  /**
   * The state argument is ignored, so clicking a checked entry keeps it selected instead of
   * clearing the setting.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    val settings = AirThreadGuiSettings.getInstance()
    settings.linksOpenMode = linksOpenMode
  }
}
