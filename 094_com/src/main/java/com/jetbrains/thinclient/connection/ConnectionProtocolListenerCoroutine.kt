/*
 * Packages a disconnection handler as a coroutine body that keeps a connection model and its data
 * until the block is run.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.codeWithMe.model.CodeWithMeConnectionExtModel
import kotlinx.coroutines.CoroutineScope

private class ConnectionProtocolListenerCoroutine(
  private val connectionModel: CodeWithMeConnectionExtModel,
  private val connectionData: ProtocolConnectionData
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The factory call happens only when the block is invoked, not when the object is built.
    ThinClientConnectionFactory.onDisconnection(connectionModel, connectionData)
  }
}
