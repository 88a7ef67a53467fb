/*
 * Turns a save task into a settings-save request for the frontend's async request executor. It is
 * skipped when a save-all guard token is present or no app session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class BeforeSaveSyncCoroutine(private val task: SaveAndSyncHandler.SaveTask,
                                       private val forceExecuteImmediately: Boolean) {

    suspend fun run() {
        // Nothing is submitted while a guard token is present
        FrontendSaveAllDocumentsListener.guardToken()?.let { return }
        getFrontendAppSessionOrNull()?.let { appSession ->
            val requestExecutor = FrontendAsyncRequestExecutor.getInstance(appSession)
            // The task's forceSavingAllSettings flag and the constructor's forceExecuteImmediately
            // flag are passed to the request as they are.
            requestExecutor.submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
        }
    }
}
