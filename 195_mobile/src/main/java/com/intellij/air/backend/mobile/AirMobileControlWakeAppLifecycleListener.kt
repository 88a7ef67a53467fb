/*
 * Starts the AirMobileControlWake application service once the IDE signals that the application
 * has started.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileControlWake
import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.components.service

internal class AirMobileControlWakeAppLifecycleListener : AppLifecycleListener {
  override fun appStarted() {
    service<AirMobileControlWake>().start()
  }
}
