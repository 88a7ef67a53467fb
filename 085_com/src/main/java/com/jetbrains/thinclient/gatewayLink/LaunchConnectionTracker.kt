/*
 * Hands connection tracking to the handler's connection loop, passing the shared settings flow and
 * the connection source as a manager; track suspends for as long as that call does.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.ConnectionManager
import com.jetbrains.thinclient.connection.ConnectionSettings
import com.jetbrains.thinclient.connection.ConnectionSource
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * This holder is used to track for connection state, controlled by [ConnectionManager]
 */
internal class LaunchConnectionTracker(
  private val handler: GatewayLinkHandler,
  private val settingsFlow: MutableStateFlow<ConnectionSettings>,
  private val connectionFlow: ConnectionSource
) {
  suspend fun track() {
    // The cast throws ClassCastException unless the supplied source is a ConnectionManager.
    handler.runConnectionLoop(settingsFlow, connectionFlow as ConnectionManager)
  }
}
