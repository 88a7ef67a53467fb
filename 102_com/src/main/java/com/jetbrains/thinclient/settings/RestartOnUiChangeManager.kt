package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
class RestartOnUiChangeManager() : LifetimedService() {
  // Whether the restart dialog should be shown
  private var showRestartDialog = true

  fun getShowRestartDialogOption(): Boolean = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }

  companion object {
    // Gets the application service for this class
    val instance: RestartOnUiChangeManager
      get() = application.service<RestartOnUiChangeManager>()
  }

}
