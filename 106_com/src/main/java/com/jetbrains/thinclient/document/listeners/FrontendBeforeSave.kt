package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Used to notify the backend that the frontend is going to save the settings to the disk.
 */
internal fun frontendBeforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
  getFrontendAppSessionOrNull()?.let {
    FrontendAsyncRequestExecutor.getInstance(it).submitRequest(FrontendSaveSettingsRequest((task.forceSavingAllSettings), forceExecuteImmediately))
  }
}
