package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

internal suspend fun beforeRefresh() {
    // Without a frontend session there is nowhere to send the request
    val appSession = frontendAppSessionOrNull ?: return
    FrontendAsyncRequestExecutor.getInstance(appSession)
        .submitRequest(FrontendRefreshRequest())
}
