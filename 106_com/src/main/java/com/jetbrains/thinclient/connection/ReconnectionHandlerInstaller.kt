/*
 * Defers handing a connection-info state flow to the reconnection helper until invoked.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.StateFlow

/**
 * Installs the reconnection handler.
 */
internal class ReconnectionHandlerInstaller(
  private val seamlessReconnectHelper: ThinClientSeamlessReconnectionHelper,
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider?>
) {
  suspend operator fun invoke() {
    // Passes the flow itself, whose current value may be null.
    seamlessReconnectHelper.installReconnectionHandler(connectionInfoFlow)
  }
}
