/*
 * Sends a save through the frontend's async request executor as a save-settings request that
 * carries the task's force-saving-all-settings flag and the immediate-execution flag given at
 * construction; with no frontend app session, save does nothing.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

class FrontendSaveAndSyncHandlerListenerBeforeSave2(private val task: SaveAndSyncHandler.SaveTask, private val forceExecuteImmediately: Boolean) {

    suspend fun save() {
        // Without a frontend session there is nobody to send the request to
        getFrontendAppSessionOrNull()?.let {
            // The executor is looked up for the session found at call time, so each save goes to
            // the current session.
            FrontendAsyncRequestExecutor.getInstance(it)
                .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
        }
    }
}
