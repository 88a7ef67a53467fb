/*
 * Forwards IDE refresh and save events to the frontend session as asynchronous requests. A refresh
 * submits a refresh request at once. A save posts work with invokeLater, so the session is looked
 * up and a save-settings request is submitted only after this callback returns. That request
 * carries the task's force-all-settings flag and the immediate-execution flag. When no frontend
 * app session is found, nothing is sent.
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

internal class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {

  override fun beforeRefresh() {
    getFrontendAppSessionOrNull()?.let { clientAppSession ->
      FrontendAsyncRequestExecutor.getInstance(clientAppSession).submitRequest(FrontendRefreshRequest())
    }
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    invokeLater {
      getFrontendAppSessionOrNull()?.let { clientAppSession ->
        beforeSave(clientAppSession, task, forceExecuteImmediately)
      }
    }
  }

  /**
   * This overload is told apart from the public callback by its session parameter, which the
   * caller has already resolved.
   */
  private fun beforeSave(session: ClientAppSession, task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(
      FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately),
    )
  }
}
