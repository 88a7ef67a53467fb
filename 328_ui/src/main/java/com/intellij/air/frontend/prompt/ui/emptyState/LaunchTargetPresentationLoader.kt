package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

/**
 * Holds no state; casting to ComponentManagerEx is what exposes the suspending getServiceAsync
 * lookup.
 */
internal class LaunchTargetPresentationLoader {
  @Suppress("IncorrectDispatcher")
  suspend fun load() {
    // Initializes the service without blocking; the instance itself is not used here.
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentLaunchTargetPresentationService::class.java)
  }
}
