/*
 * On application shutdown, tells the control manager service to exit.
 */
package com.intellij.air.backend.mobile

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.components.service

class AirMobileControlExitListener : AppLifecycleListener {
  /**
   * Runs on restarts as well, since isRestart is not checked.
   */
  override fun appWillBeClosed(isRestart: Boolean) {
    service<AirMobileControlManager>().exit()
  }
}
