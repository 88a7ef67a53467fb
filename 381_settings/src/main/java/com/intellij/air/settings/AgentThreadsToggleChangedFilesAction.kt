/*
 * Toggle action whose checked state comes from whether the session list shows changed files and
 * whose writes go to CHANGED_FILES_ENABLED in the host settings service. It is shown and enabled
 * only while the VCS optional feature is shown.
 */
package com.intellij.air.settings

import com.intellij.air.frontend.core.airShowsOptionalFeature
import com.intellij.air.frontend.core.settings.AgentHostSetting
import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.sessionListShowsChangedFiles
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.KeepPopupOnPerform
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction

internal class AgentThreadsToggleChangedFilesAction : DumbAwareToggleAction() {
  init {
    // The popup stays open after the toggle is clicked, so several options can be flipped in one
    // pass.
    templatePresentation.keepPopupOnPerform = KeepPopupOnPerform.Always
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    return sessionListShowsChangedFiles()
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentHostSettingsState>().set(AgentHostSetting.CHANGED_FILES_ENABLED, state)
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.isEnabledAndVisible = airShowsOptionalFeature(AirOptionalFeature.VCS)
  }

  /**
   * Update runs on a background thread, so the checks in update and isSelected run off the EDT.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
