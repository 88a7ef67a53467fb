/*
 * Keeps a reconnection helper and a flow of connection info providers until invoke hands that flow
 * to the helper.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.StateFlow

/**
 * Installs the seamless reconnection handler.
 */
class SeamlessReconnectionStep5(private val seamlessReconnectHelper: ThinClientSeamlessReconnectionHelper,
                                private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>) {
  /**
   * This suspends, so it must run inside a coroutine, and it returns what the helper's install
   * call returns.
   */
  suspend fun invoke() = seamlessReconnectHelper.installReconnectionHandler(connectionInfoFlow)
}
