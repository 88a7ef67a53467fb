/*
 * Submits a FrontendRefreshRequest through the current frontend app session's async request
 * executor, and does nothing when no session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class FrontendSaveAndSyncBeforeRefresh {
  fun execute() {
    val frontendAppSession = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(frontendAppSession).submitRequest(FrontendRefreshRequest())
  }
}
