/*
 * Before a save, turns the save task's force-all-settings flag and the immediate-execution flag
 * into one settings-save request for the session's executor, behind the same guard check the
 * refresh listener uses.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

/**
 * The task and flag are read only when execute builds its request.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeSave(
    private val task: SaveAndSyncHandler.SaveTask,
    private val forceExecuteImmediately: Boolean,
) {

    fun execute() {
        // Nothing is sent while the shared guard value is unset
        if (FrontendSaveAllDocumentsListener.guardToken() == null) return
        // With no active session, nothing is sent and both flags are ignored.
        frontendAppSessionOrNull?.let { session ->
            FrontendAsyncRequestExecutor.getInstance(session)
                .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
        }
    }
}
