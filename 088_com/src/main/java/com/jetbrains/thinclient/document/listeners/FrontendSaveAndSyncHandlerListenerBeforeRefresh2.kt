/*
 * Before a refresh, hands a new FrontendRefreshRequest to the asynchronous request executor of the
 * current frontend app session.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh2 {
  
  suspend fun beforeRefresh() {
    // With no frontend app session there is nothing to notify, so nothing is submitted.
    val frontendAppSession = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(frontendAppSession).submitRequest(FrontendRefreshRequest())
  }
}
