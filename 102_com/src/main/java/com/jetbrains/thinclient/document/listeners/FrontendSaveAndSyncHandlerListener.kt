/*
 * Relays the IDE's save-and-sync hooks to the frontend session. Before a refresh it submits a
 * refresh request, and before a save it submits a settings-save request carrying the task's force
 * flags. Both hooks switch to the EDT first, and they skip submission when the marker is null or
 * no frontend session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.application.EDT
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {

  override suspend fun beforeRefresh() {
    // The marker check and the submission run on the EDT, and the suspending hook resumes only
    // after this block returns.
    withContext(Dispatchers.EDT) {
      if (FrontendSaveAllDocumentsListener.marker != null) {
        val sessionHost = frontendAppSessionOrNull ?: return@withContext
        val asyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(sessionHost)
        asyncRequestExecutor.submitRequest(FrontendRefreshRequest())
      }
    }
  }

  override suspend fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    withContext(Dispatchers.EDT) {
      if (FrontendSaveAllDocumentsListener.marker != null) {
        val sessionHost = frontendAppSessionOrNull ?: return@withContext
        val asyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(sessionHost)
        // forceSavingAllSettings comes from the task, and forceExecuteImmediately is passed
        // through unchanged.
        asyncRequestExecutor.submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
      }
    }
  }
}
