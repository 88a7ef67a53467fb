package com.intellij.platform.split.connection.socket

import com.intellij.platform.split.connection.property.ConnectionStates2
import kotlinx.coroutines.CoroutineScope

internal class ConnectionLambda(private val connection: SocketConnection) {
  // The connection state is reset whether monitoring ends normally or with an error
  suspend operator fun invoke(scope: CoroutineScope) {
    try {
      connection.monitorConnection()
    } catch (problem: Throwable) {
      connection.connected.byteChannel(ConnectionStates2)
      throw problem
    }
    connection.connected.byteChannel(ConnectionStates2)
  }
}
