/*
 * Sends a refresh request to the backend through the session's asynchronous request executor, and
 * does nothing when no frontend session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

/**
 * Forward refresh request to the backend.
 */
internal class BeforeRefreshAction {
  suspend operator fun invoke(scope: CoroutineScope) {
    // With no session there is no executor to submit to.
    val session = getFrontendAppSessionOrNull() ?: return
    val executor = FrontendAsyncRequestExecutor.getInstance(session)

    executor.submitRequest(FrontendRefreshRequest())
  }
}
