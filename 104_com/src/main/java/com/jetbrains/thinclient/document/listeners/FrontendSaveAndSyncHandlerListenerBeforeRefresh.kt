/*
 * Hooks the save-and-sync handler's pre-refresh step and queues a FrontendRefreshRequest on the
 * async request executor of the current frontend session.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

private suspend fun SaveAndSyncHandler.beforeRefresh() {
  // Nothing to refresh until the frontend session exists
  val session = getFrontendAppSessionOrNull() ?: return
  // The executor is fetched from whatever session is found at call time.
  FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
}
