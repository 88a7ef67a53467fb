/*
 * A suspendable callback that looks up the current frontend application session and, only when one
 * exists, submits a refresh request through that session's asynchronous request executor.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

internal class FrontendBeforeRefreshCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val it = getFrontendAppSessionOrNull()
        // With no session there is no executor to obtain, so nothing is submitted and the scope
        // argument goes unused.
        if (it != null) {
            FrontendAsyncRequestExecutor.Companion.getInstance(it)
                .submitRequest(FrontendRefreshRequest())
        }
    }
}
