/*
 * Application-level service holding one mutable flag that callers read and change through the
 * instance from getInstance.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
class RestartOnUiChangeManager : LifetimedService() {
  /**
   * Starts as true until setShowRestartDialog changes it.
   */
  private var showRestartDialog: Boolean = true

  fun getShowRestartDialogOption(): Boolean = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }

  companion object {
    fun getInstance(): RestartOnUiChangeManager = getApplication().service<RestartOnUiChangeManager>()
  }
}
