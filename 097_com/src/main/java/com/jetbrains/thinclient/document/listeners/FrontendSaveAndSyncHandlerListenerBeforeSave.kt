/*
 * Forwards a save task's flags to the frontend app session as a FrontendSaveSettingsRequest, and
 * returns without submitting anything when no session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

suspend fun SaveAndSyncHandler.SaveTask.submitSaveSettingsRequest(forceExecuteImmediately: Boolean) {
    val forwarder = getFrontendAppSessionOrNull() ?: return

    // forceSavingAllSettings is read from the receiving SaveTask, while forceExecuteImmediately
    // comes straight from the caller.
    FrontendAsyncRequestExecutor.getInstance(forwarder)
        .submitRequest(
            FrontendSaveSettingsRequest(forceSavingAllSettings, forceExecuteImmediately)
        )
}
