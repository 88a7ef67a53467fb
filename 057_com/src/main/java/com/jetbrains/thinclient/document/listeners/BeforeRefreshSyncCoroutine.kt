/*
 * Submits a refresh request through the frontend's async request executor. If a save-all guard
 * token is held or no frontend app session exists, run returns without doing anything.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class BeforeRefreshSyncCoroutine() {
    suspend fun run() {
        // Nothing is submitted while a guard token is present
        FrontendSaveAllDocumentsListener.guardToken()?.let { return }
        getFrontendAppSessionOrNull()?.let { appSession ->
            val requestExecutor = FrontendAsyncRequestExecutor.getInstance(appSession)
            requestExecutor.submitRequest(FrontendRefreshRequest())
        }
    }
}
