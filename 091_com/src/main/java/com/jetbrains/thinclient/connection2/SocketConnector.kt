/*
 * Opens a socket channel to the URI's host and port and returns it as the client transport,
 * wrapped with the session name and lifetime.
 */
package com.jetbrains.thinclient.connection2

import com.jetbrains.rd.platform.codeWithMe.transport.socket.ClientTransport
import com.jetbrains.rd.platform.codeWithMe.transport.socket.StartupFlags
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress
import java.net.URI
import java.nio.channels.SocketChannel

internal class SocketConnector(
  private val sessionName: String,
  private val uri: URI
) : (Lifetime) -> ClientTransport {

  /**
   * Each call opens a new channel.
   */
  override fun invoke(lifetime: Lifetime): ClientTransport {
    val channel = SocketChannel.open()
    channel.run { // make connect non-blocking
      configureBlocking(false)
      // In non-blocking mode, connect can return before the connection completes.
      connect(InetSocketAddress(uri.host, uri.port))

      // put back to blocking
      configureBlocking(true)
    }

    return StartupFlags(lifetime, sessionName, channel)
  }
}
