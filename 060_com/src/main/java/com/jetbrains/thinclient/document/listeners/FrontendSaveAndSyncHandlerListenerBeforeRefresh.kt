/*
 * Runs as a suspend callback before a refresh and, when a frontend app session exists, submits a
 * refresh request through that session's async request executor.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Without a frontend session the callback returns without submitting anything.
        val session = frontendAppSessionOrNull ?: return
        FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
    }
}
