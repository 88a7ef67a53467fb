/*
 * Serves as the collector for a wire-state flow, so each emitted value runs both updates below in
 * order, once per state.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.state.mapWireStateToConnectionStateKind
import com.intellij.platform.split.connection.protocol.ConnectionState
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects wire connection state changes, updates the ClientConnectionStateService
 * and notifies the seamless reconnection helper.
 */
internal class WireStateCollector(
  private val seamlessReconnectHelper: ThinClientSeamlessReconnectionHelper
) : FlowCollector<ConnectionState> {
  override suspend fun emit(value: ConnectionState) {
    // Maps the value to a connection-state kind first, so the shared service reflects the change
    // before the helper reacts.
    ClientConnectionStateService.setState(value.mapWireStateToConnectionStateKind())
    seamlessReconnectHelper.onWireConnectionStateChange(value)
  }
}
