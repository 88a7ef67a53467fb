package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Submits a save settings request for the given save task to the backend
 * when a frontend app session is available.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeSave(private val task: SaveAndSyncHandler.SaveTask,
                                                            private val forceExecuteImmediately: Boolean) {

  suspend operator fun invoke() {
    FrontendSaveAllDocumentsListener.checkToken() ?: return
    val clientSession = getFrontendAppSessionOrNull() ?: return
    val request = FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately)
    FrontendAsyncRequestExecutor.getInstance(clientSession).submitRequest(request)
  }

}
