/*
 * Starts the sign-out watcher when the application starts, handing it the gate manager service.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.core.AirGateManager
import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.components.service

// Application-lifecycle startup point for the sign-out watcher.
class AirMobileSignOutAppLifecycleListener : AppLifecycleListener {
  override fun appStarted() {
    AirMobileSignOutWatcher.startForTheApplication(service<AirGateManager>())
  }
}
