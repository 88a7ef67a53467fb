package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.StateFlow

class ConnectionMonitor private constructor() {
    // Never returns normally: the connector keeps observing the flow until cancelled.
    suspend fun monitor(connectionInfoFlow: StateFlow<ConnectionInfo?>, connection: Connection) {
        ClientConnector(connection, null).observeConnectionInfo(connectionInfoFlow)
    }
}
