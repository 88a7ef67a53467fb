/*
 * Extension functions keep the prompt palette's launch toolbar and send availability in step with
 * the controller's flows, switching to the UI dispatcher before touching views. CatalogRefresh
 * wraps a selector refresh as a no-argument function.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

// Reinstalls the launch toolbar whenever the workspace settings contribution changes.
private suspend fun AgentPromptPaletteSessionController.collectWorkspaceSettings() {
    workspaceSettingsContributions.collect { contribution ->
      withContext(Dispatchers.UI) {
        // The contribution is marked active only while the selected run mode is GIT_WORKTREE; a
        // null contribution skips this and uses the default group below.
        contribution?.setActive(generationSettingsController.runModeState.selectedMode.value == AirPromptRunMode.GIT_WORKTREE)
        val defaultGroup =
          ActionManager.getInstance().getAction("Air.Prompt.Launch") as? ActionGroup ?: error("Required value was null.")
        view.launchSettingsView.installLaunchToolbar(contribution?.toolbarGroup(defaultGroup) ?: defaultGroup)
        generationSettingsController.refreshPresentation()
        updateSendAvailability()
      }
    }
  }

// Follows the readiness changes of the current contribution only.
private suspend fun AgentPromptPaletteSessionController.collectReadinessChangesLatest() {
    workspaceSettingsContributions.collectLatest { contribution ->
      contribution?.readinessChanges?.collect {
        withContext(Dispatchers.UI) {
          updateSendAvailability()
        }
      }
    }
  }

private suspend fun AgentPromptPaletteSessionController.collectLaunchReadiness() {
    launchReadiness.collect {
      withContext(Dispatchers.UI) {
        // Emissions that arrive after the project is disposed change nothing.
        if (!project.isDisposed) {
          updateSendAvailability()
        }
      }
    }
  }

/**
 * Lets selector.refresh be passed wherever a () -> Unit callback is expected.
 */
private class CatalogRefresh(private val selector: AgentPromptAgentSelector) : () -> Unit {
  override fun invoke() {
    selector.refresh()
  }
}
