/*
 * Turns a save event into a FrontendSaveSettingsRequest submitted through the frontend session's
 * async request executor, or does nothing when no session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.frontendAppSessionOrNull
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest

suspend fun SaveAndSyncHandlerListenerBeforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
  val frontendAppSessionOrNull = frontendAppSessionOrNull ?: return
  // Of the task, only its forceSavingAllSettings flag goes into the request, alongside the
  // caller's forceExecuteImmediately flag.
  FrontendAsyncRequestExecutor.getInstance(frontendAppSessionOrNull)
    .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
}
