/*
 * Receives each wire connection state from a flow, stores its mapped kind in the client connection
 * state service, then passes the raw state to the reconnection helper.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.state.mapWireStateToConnectionStateKind
import com.intellij.platform.split.connection.protocol.ConnectionState
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStateCollector(private val seamlessReconnectHelper: ThinClientSeamlessReconnectionHelper) : FlowCollector<ConnectionState> {
  override suspend fun emit(value: ConnectionState) {
    val mappedState = mapWireStateToConnectionStateKind(value)
    // The mapped kind is stored before the helper sees the raw state, and both happen on every
    // emission.
    ClientConnectionStateService.setState(mappedState)
    seamlessReconnectHelper.onWireConnectionStateChange(value)
  }
}
