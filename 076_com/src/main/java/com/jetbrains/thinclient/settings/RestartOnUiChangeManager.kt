package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService

/**
 * Stores whether the restart dialog should be shown after a UI change.
 */
@Service(Service.Level.APP)
class RestartOnUiChangeManager : LifetimedService() {
  private var showRestartDialog: Boolean = true

  /** Whether the restart dialog should be shown */
  val showRestartDialogOption: Boolean
    get() = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }

  companion object {
    fun getInstance(): RestartOnUiChangeManager = application.service<RestartOnUiChangeManager>()
  }
}
