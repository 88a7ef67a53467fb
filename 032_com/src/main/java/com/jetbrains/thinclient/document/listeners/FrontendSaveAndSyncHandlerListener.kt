/*
 * Forwards the IDE's refresh and save events to the frontend app session as requests. Each method
 * looks up the session, sends nothing when there is none, and otherwise submits a request through
 * that session's FrontendAsyncRequestExecutor.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.coroutineScope

class FrontendSaveAndSyncHandlerListener {
    suspend fun beforeRefresh() {
        coroutineScope {
            // With no session, `return@coroutineScope` leaves only the scope, so the method
            // finishes normally and submits no request.
            val session = getFrontendAppSessionOrNull() ?: return@coroutineScope
            FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
        }
    }

    suspend fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
        coroutineScope {
            val session = getFrontendAppSessionOrNull() ?: return@coroutineScope
            // The task's forceSavingAllSettings flag and forceExecuteImmediately are passed on
            // unchanged.
            FrontendAsyncRequestExecutor.getInstance(session)
                .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
        }
    }
}
