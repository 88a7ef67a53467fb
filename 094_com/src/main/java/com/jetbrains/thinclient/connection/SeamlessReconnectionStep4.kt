package com.jetbrains.thinclient.connection

/**
 * Inits the listener for the remote host termination.
 */
class SeamlessReconnectionStep4(private val connectionData: ProtocolConnectionData, private val connectionFactory: ThinClientConnectionFactory) {
  fun invoke() = ThinClientConnectionFactory.initHostTerminatedEventsListener(connectionData, connectionFactory)
}
