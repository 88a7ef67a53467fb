/*
 * Toggle for grouping changed files by directory, stored in AirSessionsSettings, with an optional
 * callback run after each write. When followsChangesToggle is true, visibility follows the VCS
 * feature and enablement follows whether changed files are shown; when it is false, both checks
 * are skipped.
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
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentThreadsToggleChangedFilesGroupByDirectoryAction(
  private val onChanged: ((Boolean) -> Unit)? = null,
  private val followsChangesToggle: Boolean = true,
) : DumbAwareToggleAction() {
  override fun isSelected(e: AnActionEvent): Boolean {
    return service<AirSessionsSettings>().changedFilesGroupByDirectory
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AirSessionsSettings>().changedFilesGroupByDirectory = state
    // Runs after the setting is stored and receives the new state.
    onChanged?.invoke(state)
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // With followsChangesToggle false, !false is true and short-circuits, so the action stays
    // visible and enabled without consulting either check.
    e.presentation.isVisible = !followsChangesToggle || airShowsOptionalFeature(AirOptionalFeature.VCS)
    e.presentation.isEnabled = !followsChangesToggle || sessionListShowsChangedFiles()
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
