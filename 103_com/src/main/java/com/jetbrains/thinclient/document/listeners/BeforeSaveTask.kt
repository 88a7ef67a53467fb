/*
 * Forwards a save-settings request to the frontend session's async executor, copying the save
 * task's force-all-settings flag and the immediate-execution flag given at construction.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class BeforeSaveTask(private val task: SaveAndSyncHandler.SaveTask, private val forceExecuteImmediately: Boolean) {
    operator fun invoke() {
        val session = getFrontendAppSessionOrNull()
        // No session means no request is built or sent.
        if (session == null) return

        FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
    }

}
