/*
 * Keeps one application-wide flag, starting as true, that records whether a restart dialog should
 * be shown on UI changes.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
internal class RestartOnUiChangeManager : LifetimedService() {
  private var showRestartDialog: Boolean = true

  fun getShowRestartDialogOption(): Boolean = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }

  companion object {
    /**
     * Every caller gets the same application-level service, so they all read and write one shared
     * flag.
     */
    fun getInstance(): RestartOnUiChangeManager {
      return application.service<RestartOnUiChangeManager>()
    }
  }
}
