/*
 * Submits a refresh request through the frontend async request executor, or does nothing when no
 * frontend app session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

private class FrontendSaveAndSyncBeforeRefresh {
  /**
   * The result argument is never read.
   */
  suspend fun invokeSuspend(result: Any) {
    FrontendAsyncRequestExecutor.getInstance(frontendAppSessionOrNull ?: return).submitRequest(FrontendRefreshRequest())
  }
}
