/*
 * Toggle action that stores sessionChangedFilesGroupByDirectory in AgentSettings and passes the
 * new state to an optional callback. It is enabled only while sessionChangedFilesEnabled is set.
 */
package com.intellij.air.settings

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentThreadsToggleChangedFilesGroupByDirectoryAction(
  private val onChanged: ((Boolean) -> Unit)? = null,
) : DumbAwareToggleAction() {

  override fun isSelected(e: AnActionEvent): Boolean {
    return service<AgentSettings>().sessionChangedFilesGroupByDirectory
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentSettings>().sessionChangedFilesGroupByDirectory = state
    // Runs after the new value is stored, so the callback sees the updated setting.
    onChanged?.invoke(state)
  }

  override fun update(e: AnActionEvent) {
    // The base update runs first, then the enabled state is overridden afterwards.
    super.update(e)
    // Grouping only makes sense while the changed files view is shown
    e.presentation.isEnabled = service<AgentSettings>().sessionChangedFilesEnabled
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
