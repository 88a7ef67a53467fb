/*
 * When the shared listener flag is on and a frontend app session exists, this submits a refresh
 * request through that session's async request executor; otherwise it returns without sending
 * anything.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh2 {
    suspend fun invokeSuspend() {
        // Nothing is sent while the shared listener flag is off
        if (!FrontendSaveAllDocumentsListener.isEnabled()) {
            return
        }

        // With no app session there is no executor to submit to, so the call ends quietly.
        val session = getFrontendAppSessionOrNull() ?: return
        FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
    }
}
