package com.intellij.air.frontend.agents

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Runs the "offer the welcome page" flow once per project startup
 * ([AgentsWelcomePageOfferService.offerWhenReady]). Skipped in unit-test mode.
 */
internal class AgentsWelcomePageStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // In unit tests this returns early, so the offer never runs and no tab opens.
    if (ApplicationManager.getApplication().isUnitTestMode) return
    // A suspending lookup, so creating the service does not block this startup coroutine.
    val service = (project as ComponentManagerEx)
      .getServiceAsync(AgentsWelcomePageOfferService::class.java)
    service.offerWhenReady()
  }
}
