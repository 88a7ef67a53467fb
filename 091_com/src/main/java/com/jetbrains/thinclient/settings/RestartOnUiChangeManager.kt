/*
 * Provides an application-level service that holds one flag saying whether a restart dialog should
 * be shown. The flag starts as true. setShowRestartDialog changes it, and showRestartDialogOption
 * reads it. getInstance fetches the single service and throws if it isn't registered.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
class RestartOnUiChangeManager() : LifetimedService() {

  companion object {
    fun getInstance(): RestartOnUiChangeManager {
      val application = getApplication()
      return application.getService(RestartOnUiChangeManager::class.java) ?: throw serviceNotFoundError(application, RestartOnUiChangeManager::class.java)
    }
  }

  private var showRestartDialog = true

  /**
   * Gives read-only access to the flag, so writes can only go through setShowRestartDialog.
   */
  val showRestartDialogOption: Boolean
    get() = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }
}
