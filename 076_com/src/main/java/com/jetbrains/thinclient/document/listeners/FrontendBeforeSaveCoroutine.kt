/*
 * A suspendable callback built from a save task and an immediacy flag that forwards a
 * settings-save request to the current frontend session's asynchronous executor, and does nothing
 * when no session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

internal class FrontendBeforeSaveCoroutine(private val task: SaveAndSyncHandler.SaveTask,
                                           private val forceExecuteImmediately: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val it = getFrontendAppSessionOrNull()
        if (it != null) {
            // The task's forceSavingAllSettings value and the constructor's
            // forceExecuteImmediately flag are passed into the request unchanged, and the
            // coroutine scope is never used.
            FrontendAsyncRequestExecutor.Companion.getInstance(it)
                .submitRequest(FrontendSaveSettingsRequest(this.task.forceSavingAllSettings, this.forceExecuteImmediately))
        }
    }
}
