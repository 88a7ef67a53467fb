/*
 * Sends a refresh request through the frontend async request executor for the current app session,
 * unless the save-all listener's skip flag is nonzero or there is no session.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

@Suppress("UnstableApiUsage")
internal class FrontendSaveAndSyncHandlerBeforeRefresh {

  fun execute() {
    // Any nonzero skip value suppresses the refresh, and only zero lets it through.
    if (FrontendSaveAllDocumentsListener.skipRefreshFlag() != 0) return

    val appSession = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(appSession).submitRequest(FrontendRefreshRequest())
  }
}
