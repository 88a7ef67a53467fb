/*
 * Passes the platform's refresh and save notifications on to the frontend app session as async
 * requests. A refresh queues its request at once on the calling thread. A save is deferred with
 * invokeLater and then turned into a settings-save request carrying the task's
 * forceSavingAllSettings flag and the immediacy flag. Both paths do nothing when no frontend
 * session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
  override fun beforeRefresh() {
    getFrontendAppSessionOrNull()?.let {
      FrontendAsyncRequestExecutor.getInstance(it).submitRequest(FrontendRefreshRequest())
    }
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    // The session is looked up inside the deferred block, so the session that exists when the
    // block runs is used, not the one present at notification time.
    invokeLater {
      getFrontendAppSessionOrNull()?.beforeSave(task, forceExecuteImmediately)
    }
  }

  /**
   * As an extension on ClientAppSession, the executor is resolved for the receiver session.
   */
  private fun ClientAppSession.beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    FrontendAsyncRequestExecutor.getInstance(this)
      .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
  }
}
