package com.intellij.air.frontend.agents

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Action that resets the "offer shown" guard for the persistent Air welcome page, so the offer
 * fires again (See `AgentsWelcomePageOfferService`), and opens the welcome page tab.
 */
internal class AgentsWelcomePageResetAction : DumbAwareAction() {
  /**
   * update only reads the project, so it can run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The flag is reset application-wide even when no project is available. Only opening the tab
    // needs one.
    resetAgentsWelcomePageOffer(PropertiesComponent.getInstance())
    LOG.info("Air welcome page offer reset")
    // Open the tab right away.
    val project = e.project ?: return
    openOrFocusAgentsWelcomePage(project)
  }
}
