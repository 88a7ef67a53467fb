package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.CheckboxAction

/**
 * Radio-style checkbox that selects a single default-view mode in the thread GUI settings.
 * [viewMode] is the value this action selects, [currentViewMode] reads the setting, and
 * [selectViewMode] writes it back. Selection re-asserts the mode, so it's a true radio per
 * action (the group is not exclusive on its own).
 */
internal class DefaultViewSelectionAction<T>(
  private val viewMode: T,
  text: String,
  private val currentViewMode: (AirThreadGuiSettings) -> T,
  private val selectViewMode: (AirThreadGuiSettings, T) -> Unit,
) : CheckboxAction(text) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  /**
   * The setting holds one value, so at most one action in the group is checked.
   */
  override fun isSelected(e: AnActionEvent): Boolean =
    currentViewMode(AirThreadGuiSettings.getInstance()) == viewMode

  /**
   * state is ignored: clicking the checked entry stores the same mode again, so no click can leave
   * nothing selected.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    selectViewMode(AirThreadGuiSettings.getInstance(), viewMode)
  }
}
