/*
 * Submits a refresh request through the frontend session's async request executor, but only when
 * FrontendSaveAllDocumentsListener reports a guard value and a frontend app session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh {
    fun execute() {
        // Nothing is sent while the shared guard value is unset
        if (FrontendSaveAllDocumentsListener.guardToken() == null) return
        // With no active session, the request is dropped rather than deferred.
        frontendAppSessionOrNull?.let { session ->
            FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
        }
    }
}
