/*
 * Passes the connection flow and protocol data to ClientSessionManager for observing; in test mode
 * collect does nothing.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.StateFlow

private class SessionStatusCollector(
    private val flow: StateFlow<ConnectionInfo>,
    private val config: ProtocolConnectionData,
) {
    suspend fun collect() {
        if (!ThinClientConnector.isTestMode) {
            ClientSessionManager.observeConnection(flow, config)
        }
    }
}
