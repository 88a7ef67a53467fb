/*
 * Toggle for showing paths of changed files, stored in AirSessionsSettings. It is visible only
 * while the VCS feature is shown and enabled only while changed files are shown, so it can appear
 * greyed out.
 */
package com.intellij.air.settings

import com.intellij.air.frontend.core.airShowsOptionalFeature
import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.frontend.core.settings.sessionListShowsChangedFiles
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction

internal class AgentThreadsToggleChangedFilesShowPathAction : DumbAwareToggleAction() {
  override fun isSelected(e: AnActionEvent): Boolean {
    return service<AirSessionsSettings>().changedFilesShowPath
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AirSessionsSettings>().changedFilesShowPath = state
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.isVisible = airShowsOptionalFeature(AirOptionalFeature.VCS)
    e.presentation.isEnabled = sessionListShowsChangedFiles()
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
