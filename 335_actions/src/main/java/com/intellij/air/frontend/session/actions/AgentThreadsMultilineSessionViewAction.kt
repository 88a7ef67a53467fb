package com.intellij.air.frontend.session.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.util.registry.RegistryManager

/**
 * Toggles the two-line session row on and off.
 *
 * Gated behind the `air.sessions.multiline.view.action` Registry key.
 * When the Registry key is off the action hides itself.
 */
internal class AgentThreadsMultilineSessionViewAction : DumbAwareToggleAction() {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Read on every update, so a change to the Registry key applies on the next update.
    val registryEnabled = RegistryManager.getInstance().`is`(MULTILINE_SESSION_VIEW_ACTION_REGISTRY_KEY)
    if (!registryEnabled) {
      e.presentation.setEnabledAndVisible(false)
      return
    }
    // The key is on, so enable and show explicitly before super.update fills in the toggle state.
    e.presentation.setEnabledAndVisible(true)
    super.update(e)
  }

  /**
   * The selection lives in the shared view-state service, not in this action.
   */
  override fun isSelected(e: AnActionEvent): Boolean = viewState().multilineSessionRenderer

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    viewStateService().setMultilineSessionRenderer(state)
  }
}
