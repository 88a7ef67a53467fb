package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Used to notify the backend that the frontend is going to refresh the files from the disk.
 */
internal fun frontendBeforeRefresh() {
  getFrontendAppSessionOrNull()?.let {
    FrontendAsyncRequestExecutor.getInstance(it).submitRequest(FrontendRefreshRequest())
  }
}
