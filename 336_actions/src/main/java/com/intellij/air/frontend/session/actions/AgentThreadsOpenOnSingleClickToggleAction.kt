package com.intellij.air.frontend.session.actions

import com.intellij.configurationStore.saveSettingsForRemoteDevelopment
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.util.application

/**
 * Toggle action that controls preview-tab behavior for single-click file opening.
 *
 * ## Opening context
 * When enabled, single-click file opens are treated as preview opens; disabling switches to regular
 * editor tab behavior. This action is dumb-aware and can run without completed indexing.
 *
 * ## Post-conditions
 * State updates are persisted through remote-development-aware settings save flow.
 */
class AgentThreadsOpenOnSingleClickToggleAction @JvmOverloads constructor(
  private val isOpenOnSingleClickEnabled: () -> Boolean = { UISettings.getInstance().openInPreviewTabIfPossible },
  private val setOpenOnSingleClickEnabled: (Boolean) -> Unit = { enabled ->
    UISettings.getInstance().openInPreviewTabIfPossible = enabled
  },
  private val persistSettings: (AnActionEvent) -> Unit = { event ->
    saveSettingsForRemoteDevelopment(event.coroutineScope, application)
  },
) : DumbAwareToggleAction() {

  // Reads the live setting each time, so a change made elsewhere shows up in the toggle state.
  override fun isSelected(e: AnActionEvent): Boolean = isOpenOnSingleClickEnabled()

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // An unchanged state returns early, so no needless settings save is triggered.
    if (isOpenOnSingleClickEnabled() == state) return
    setOpenOnSingleClickEnabled(state)
    // Saved only after the new value is set, so the persisted state includes it.
    persistSettings(e)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
