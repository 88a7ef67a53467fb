/*
 * Backend hooks for mobile control: application start runs the sign-out listener's startup step,
 * and each opened project is forwarded to the application-level scope service.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileControlStarter
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class AirMobileControlBackendStarter : AirMobileControlStarter {

  override fun applicationStarted() {
    AirMobileSignOutAppLifecycleListener().appStarted()
  }

  override fun projectOpened(project: Project) {
    service<AirMobileControlBackendStarterScope>().projectOpened(project)
  }
}
