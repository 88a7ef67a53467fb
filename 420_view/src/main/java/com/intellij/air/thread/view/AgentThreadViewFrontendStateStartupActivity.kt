/*
 * Runs as a startup activity when a project opens, awaiting in sequence the project services and
 * helpers for the agent thread view's editor slot, chat tabs and persisted windows, then
 * refreshing the application-level open-tabs presentation state.
 */
package com.intellij.air.thread.view

import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class AgentThreadViewFrontendStateStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Only initializes the service
    project.serviceAsync<AgentThreadViewPendingEditorLifecycleService>()
    collapseAgentSessionViewEditorSlot(project)
    project.serviceAsync<AgentChatToolWindowManager>().restoreTabs()
    agentSessionToolWindowServiceImplAsync(project).registerPersistedWindows()
    // Only initializes the service
    project.serviceAsync<AgentThreadViewTabSelectionService>()
    // This service is application-level, so the refresh runs only after the project-level tab
    // restore and window registration above have finished.
    ApplicationManager.getApplication().serviceAsync<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
  }
}
