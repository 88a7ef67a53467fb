/*
 * Holds one connection's data as a coroutine body that, when invoked, has
 * ThinClientConnectionFactory log statistics for that connection.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope

private class SeamlessReconnectionCoroutine(private val connectionData: ProtocolConnectionData) :
  suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    ThinClientConnectionFactory.runLogConnectionStatistics(connectionData)
  }
}
