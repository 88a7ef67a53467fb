/*
 * Forwards a settings save to the backend, copying from the save task whether all settings must be
 * saved and passing along whether the request should run immediately.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

internal class BeforeSaveAction(
    private val task: SaveAndSyncHandler.SaveTask,
    private val forceExecuteImmediately: Boolean
){
    /**
     * Forward save settings request to the backend.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Returns without submitting anything when no frontend session is present.
        val session = getFrontendAppSessionOrNull() ?: return
        val executor = FrontendAsyncRequestExecutor.getInstance(session)

        executor.submitRequest(
          FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately)
        )
    }
}
