/*
 * Submits a FrontendRefreshRequest through the current frontend app session's async request
 * executor.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.frontendAppSessionOrNull
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest

suspend fun SaveAndSyncHandlerListenerBeforeRefresh() {
  // Without a frontend session there is no executor to submit to, so the refresh is skipped
  // silently.
  val frontendAppSessionOrNull = frontendAppSessionOrNull ?: return
  FrontendAsyncRequestExecutor.getInstance(frontendAppSessionOrNull).submitRequest(FrontendRefreshRequest())
}
