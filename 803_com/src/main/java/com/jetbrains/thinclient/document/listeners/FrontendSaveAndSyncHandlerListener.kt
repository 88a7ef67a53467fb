/*
 * Sends the platform's save-and-sync hooks on to the frontend app session as asynchronous
 * requests. A refresh request goes out before each refresh, and a settings-save request goes out
 * before each save.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.frontendAppSessionOrNull
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest

class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {

  override fun beforeRefresh() {
    // When no frontend session is available, no request is sent.
    frontendAppSessionOrNull?.let { socket ->
      FrontendAsyncRequestExecutor.getInstance(socket).submitRequest(FrontendRefreshRequest())
    }
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    // The work is deferred to a later event-dispatch pass. The session is looked up when the block
    // runs, and the save is skipped if no session exists at that point.
    invokeLater {
      frontendAppSessionOrNull?.let { appSession ->
        beforeSave(appSession, task, forceExecuteImmediately)
      }
    }
  }

  private fun beforeSave(session: ClientAppSession, task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(
      FrontendSaveSettingsRequest(
        task.forceSavingAllSettings, forceExecuteImmediately
      )
    )
  }
}
