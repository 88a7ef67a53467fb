package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

class FrontendSaveAndSyncHandlerListenerBeforeRefresh2 {

    suspend fun refresh() {
        // Without a frontend session there is nobody to send the request to
        getFrontendAppSessionOrNull()?.let {
            FrontendAsyncRequestExecutor.getInstance(it)
                .submitRequest(FrontendRefreshRequest())
        }
    }
}
