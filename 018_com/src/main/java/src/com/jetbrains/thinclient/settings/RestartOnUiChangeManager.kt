/*
 * Application-level service that holds one flag in a plain field, true for each new instance.
 * Callers read it through showRestartDialogOption and change it with setShowRestartDialog.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
internal class RestartOnUiChangeManager : LifetimedService() {
  private var showRestartDialog = true

  val showRestartDialogOption: Boolean
    get() = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }

  companion object {
    /**
     * Throws serviceNotFoundError rather than returning null if the service is unregistered.
     */
    val instance: RestartOnUiChangeManager
      get() = application.getService(RestartOnUiChangeManager::class.java)
              ?: throw serviceNotFoundError(application, RestartOnUiChangeManager::class.java)
  }
}
