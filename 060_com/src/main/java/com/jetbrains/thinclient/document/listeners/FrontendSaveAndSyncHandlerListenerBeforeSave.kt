/*
 * Runs as a suspend callback before a save: when a frontend app session exists, it submits a
 * settings-save request through that session's async executor.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

/**
 * From the save task only forceSavingAllSettings is read; forceExecuteImmediately is fixed at
 * construction and passed through unchanged.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeSave(private val task: SaveAndSyncHandler.SaveTask, private val forceExecuteImmediately: Boolean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With no frontend session nothing is submitted.
        val session = frontendAppSessionOrNull ?: return
        FrontendAsyncRequestExecutor.getInstance(session)
            .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
    }
}
