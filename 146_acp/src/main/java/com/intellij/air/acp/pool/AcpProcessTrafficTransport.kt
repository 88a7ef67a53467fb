/*
 * Puts an AcpProcessTraffic in front of another Transport: send records each outgoing message
 * before passing it on, and onMessage records each incoming one before the caller's handler runs.
 * State, start, error, close handlers and close go straight to the delegate.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.transport.Transport
import kotlinx.coroutines.flow.StateFlow

/** Feeds [traffic] while delegating the transport API unchanged to [delegate]. */
internal class AcpProcessTrafficTransport(private val delegate: Transport, private val traffic: AcpProcessTraffic) : Transport {
  override val state: StateFlow<Transport.State> get() = delegate.state
  override fun send(message: JsonRpcMessage) {
    // Recording first means a prompt's turn is already open if its response arrives at once, so
    // the removal cannot come before the addition.
    traffic.recordOutgoing(message)
    delegate.send(message)
  }

  override fun onMessage(handler: (JsonRpcMessage) -> Unit) {
    delegate.onMessage { message ->
      traffic.recordIncoming(message)
      handler(message)
    }
  }

  override fun start() {
    delegate.start()
  }

  override fun onError(handler: (Throwable) -> Unit) {
    delegate.onError(handler)
  }

  override fun onClose(handler: () -> Unit) {
    delegate.onClose(handler)
  }

  override fun close() {
    delegate.close()
  }
}
