/*
 * Starts a quick-start agent session for a project. It suspends on the session picker state flow
 * until a state carries a quick-start profile and takes the first such profile. It then switches
 * to the EDT to launch a new session in the frame workspace and returns that launch's result.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentPromoSessionStarter
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.session.toolwindow.service.launchNewSessionInFrameWorkspace
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

internal class AgentPromoSessionStarterImpl : AgentPromoSessionStarter {
  override suspend fun startQuickStartSession(project: Project, entryPoint: AgentEntryPoint): Boolean {
    val state = (project as ComponentManagerEx).getServiceAsync(AgentSessionPickerStateService::class.java).state
    // Wait until the picker state provides a launch profile
    val profile = state.mapNotNull { it.quickStartProfile }.first()
    // Only the launch runs on the EDT; the wait above stays on the caller's dispatcher.
    return withContext(Dispatchers.EDT) {
      launchNewSessionInFrameWorkspace(project, profile, entryPoint)
    }
  }
}
