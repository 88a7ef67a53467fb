/*
 * Submits a FrontendRefreshRequest through the frontend app session's async request executor, if a
 * session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

suspend fun submitRefreshRequest() {
  // With no frontend app session there is nothing to forward to, so nothing is submitted.
  val forwarder = getFrontendAppSessionOrNull() ?: return

  FrontendAsyncRequestExecutor.getInstance(forwarder).submitRequest(FrontendRefreshRequest())
}
