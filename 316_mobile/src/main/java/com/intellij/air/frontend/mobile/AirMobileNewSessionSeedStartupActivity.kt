/*
 * A project startup activity that registers a gated start for new-session seeding, keyed by a
 * fixed name and driven by the flow of mobile control connections.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.core.AirGateManager
import com.intellij.air.shared.mobile.airMobileControlServesConnectionsFlow
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class AirMobileNewSessionSeedStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    val ex = ApplicationManager.getApplication() as ComponentManagerEx
    // The block only requests the seed service; creating it runs the service's init block, which
    // is what begins publishing.
    ex.getServiceAsync(AirGateManager::class.java).startOn("air.mobile.new.session.seed", airMobileControlServesConnectionsFlow()) {
      ex.getServiceAsync(AirMobileNewSessionSeedService::class.java)
    }
  }
}
