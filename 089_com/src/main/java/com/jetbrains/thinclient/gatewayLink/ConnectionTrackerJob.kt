package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connect.ClientLifecycle
import com.jetbrains.thinclient.connect.ConnectionInfo
import com.jetbrains.thinclient.connect.ConnectionManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Runs the connection loop of [GatewayLinkHandler] for the given settings and connection.
 *
 * @param connectionFlow the [ClientLifecycle] passed on to the connection loop as a [ConnectionManager].
 */
internal class ConnectionTrackerJob(
  private val handler: GatewayLinkHandler,
  private val settingsFlow: MutableStateFlow<ConnectionInfo>,
  private val connectionFlow: ClientLifecycle,
) {

  suspend fun run() {
    if (!GatewayLinkHandler.isTrackingEnabled()) return

    handler.runConnectionLoop(settingsFlow, connectionFlow as ConnectionManager)
  }
}
