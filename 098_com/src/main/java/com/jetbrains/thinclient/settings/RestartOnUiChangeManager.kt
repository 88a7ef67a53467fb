/*
 * Application-level service holding one in-memory flag that says whether the restart dialog should
 * be shown. Callers get the instance from the application through getInstance, then read or change
 * the flag with the two accessors.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
class RestartOnUiChangeManager : LifetimedService() {
  companion object {
    fun getInstance(): RestartOnUiChangeManager {
      return (application as ComponentManager).service<RestartOnUiChangeManager>()
    }
  }

  /**
   * Starts as true, so the dialog is shown until a caller sets the flag to false.
   */
  private var showRestartDialog: Boolean = true

  fun getShowRestartDialogOption(): Boolean = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }
}
