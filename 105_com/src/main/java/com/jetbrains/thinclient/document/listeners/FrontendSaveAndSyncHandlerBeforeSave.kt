/*
 * Before a save, asks the frontend async request executor to save settings. It passes on the
 * task's force-all-settings flag and whether to run immediately.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

@Suppress("UnstableApiUsage")
internal class FrontendSaveAndSyncHandlerBeforeSave(private val task: SaveAndSyncHandler.SaveTask, private val forceExecuteImmediately: Boolean) {

  fun execute() {
    // This flag works the opposite way from the refresh handler's skip flag: a zero value blocks
    // the request and any nonzero value allows it.
    if (FrontendSaveAllDocumentsListener.allowSaveFlag() == 0) return

    // If there is no frontend app session, the method returns without sending anything.
    val appSession = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(appSession)
      .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
  }
}
