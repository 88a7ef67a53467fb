/*
 * Sends a settings save request to the frontend, carrying the save task's
 * force-saving-all-settings flag and the immediate-execution flag.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

@Suppress("unused")
private class FrontendSaveAndSyncBeforeSave(val task: SaveAndSyncHandler.SaveTask, val forceExecuteImmediately: Boolean) {
  suspend fun invokeSuspend(result: Any) {
    // Without a frontend app session, the method returns early and submits nothing, so the save
    // still goes on without error.
    val session = frontendAppSessionOrNull ?: return
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
  }
}
