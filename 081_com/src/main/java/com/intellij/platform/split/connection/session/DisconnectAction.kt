package com.intellij.platform.split.connection.session

import com.intellij.platform.split.connection.transport.DisconnectedState

internal class DisconnectAction(private val connection: SocketConnection) {

  // Runs the connection monitor and marks the connection as disconnected once it ends, also on failure.
  suspend operator fun invoke() {
    try {
      SocketConnection.runMonitor(connection)
    }
    finally {
      connection.connected.update(DisconnectedState.DISCONNECTED)
    }
  }
}
