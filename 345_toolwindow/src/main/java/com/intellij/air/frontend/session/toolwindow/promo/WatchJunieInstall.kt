/*
 * Looks up the onboarding state service asynchronously and asks it to watch the install of the
 * given target id.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentJunieOnboardingState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal suspend fun watchJunieInstall(targetId: String) {
  // The service comes from the application rather than a project, so no project is needed.
  val service = ApplicationManager.getApplication().serviceAsync<AgentJunieOnboardingState>()
  service.watchInstall(targetId)
}
