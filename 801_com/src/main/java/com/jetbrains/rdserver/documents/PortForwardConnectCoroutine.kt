package com.jetbrains.rdserver.documents

import java.net.InetSocketAddress

/** Coroutine body that lets the port forwarder connect to the given address. */
private class PortForwardConnectCoroutine(
  private val portForwarder: PortForwarder,
  private val address: InetSocketAddress,
) {

  suspend fun connect() {
    portForwarder.connect(address)
  }
}
