package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Submits a refresh request to the backend when a frontend app session is available.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh {

  suspend operator fun invoke() {
    FrontendSaveAllDocumentsListener.checkToken() ?: return
    val clientSession = getFrontendAppSessionOrNull() ?: return
    val request = FrontendRefreshRequest()
    FrontendAsyncRequestExecutor.getInstance(clientSession).submitRequest(request)
  }

}
