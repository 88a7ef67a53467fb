/*
 * Keeps the connection data and factory so listener setup can run later from a coroutine.
 */
package com.jetbrains.thinclient.connection

/**
 * Installs listener for host termination events.
 */
internal class HostTerminatedListenerInstaller(
  private val connectionData: ProtocolConnectionData,
  private val connectionFactory: ThinClientConnectionFactory
) {
  suspend operator fun invoke() {
    // The factory instance is passed as an argument.
    ThinClientConnectionFactory.initHostTerminatedEventsListener(connectionData, connectionFactory)
  }
}
