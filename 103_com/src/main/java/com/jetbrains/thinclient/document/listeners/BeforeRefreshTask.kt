/*
 * Queues a refresh request on the current frontend session's async executor when invoked.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class BeforeRefreshTask {
    operator fun invoke() {
        val session = getFrontendAppSessionOrNull()
        // Without a session the call returns quietly; nothing is sent.
        if (session == null) return

        FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
    }

}
