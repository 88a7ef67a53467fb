/*
 * Before the save-and-sync handler saves, turns the save task into a FrontendSaveSettingsRequest
 * and queues it on the current frontend session's async request executor; without a session
 * nothing is sent.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

private suspend fun SaveAndSyncHandler.beforeSave(task: SaveAndSyncHandler.SaveTask,
                                                  forceExecuteImmediately: Boolean) {
  // Nothing to save until the frontend session exists
  val session = getFrontendAppSessionOrNull() ?: return
  // Passes the task's forceSavingAllSettings flag and the caller's forceExecuteImmediately flag
  // through unchanged, in that order.
  FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings,
                                                                                               forceExecuteImmediately))
}
