/*
 * Wraps a Transport so each incoming JSON-RPC message passes through
 * withInvalidParamsDataInMessage before the registered handler sees it; all other members forward
 * unchanged to the delegate.
 */
package com.intellij.air.acp

import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.transport.Transport
import kotlinx.coroutines.flow.StateFlow

internal class AcpInvalidParamsDataTransport(
  private val delegate: Transport,
) : Transport {
  override fun onMessage(handler: (JsonRpcMessage) -> Unit) {
    // Only inbound messages are rewritten; messages given to send reach the delegate as they are.
    delegate.onMessage { message ->
      handler(message.withInvalidParamsDataInMessage())
    }
  }

  override fun start() {
    delegate.start()
  }

  override fun send(message: JsonRpcMessage) {
    delegate.send(message)
  }

  override fun onError(handler: (Throwable) -> Unit) {
    delegate.onError(handler)
  }

  override fun onClose(handler: () -> Unit) {
    delegate.onClose(handler)
  }

  override val state: StateFlow<Transport.State>
    get() = delegate.state

  override fun close() {
    delegate.close()
  }
}
