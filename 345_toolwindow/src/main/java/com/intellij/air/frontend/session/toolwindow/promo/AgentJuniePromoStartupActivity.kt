/*
 * Runs when a project opens and asks that project's promo service to show the promo once it is
 * ready, passing the IDE-started reason.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentJuniePromoStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Returning early in unit test mode keeps promo display from being triggered during tests.
    if (ApplicationManager.getApplication().isUnitTestMode) return
    project.serviceAsync<AgentJuniePromoService>().showPromoWhenReady(AgentJuniePromoReason.IDE_STARTED)
  }
}
