package com.intellij.air.shared.mobile

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Starts the mobile-control wake service and, once it is woken, tells it about the opened project.
 */
internal class AirMobileControlWakeStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    val wake = ApplicationManager.getApplication().serviceAsync<AirMobileControlWake>()
    wake.start()
    // isWoken is read only after start(), so a service that stays unwoken never hears about this
    // project.
    if (!wake.isWoken) return

    wake.projectOpened(project)
  }
}
