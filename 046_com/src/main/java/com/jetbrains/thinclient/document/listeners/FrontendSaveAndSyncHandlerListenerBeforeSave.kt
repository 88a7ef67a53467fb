/*
 * Turns a save event into an asynchronous settings-save request for the frontend session.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

/**
 * From the task, only forceSavingAllSettings is used; it and forceExecuteImmediately go unchanged
 * into the request.
 */
internal suspend fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    // Without a frontend session there is nowhere to send the request
    val appSession = frontendAppSessionOrNull ?: return
    // The executor instance belongs to the current app session, so the request goes to that
    // session.
    FrontendAsyncRequestExecutor.getInstance(appSession)
        .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
}
