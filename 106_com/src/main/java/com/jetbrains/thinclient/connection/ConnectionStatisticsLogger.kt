/*
 * Holds the connection data, elapsed time and initial-connection flag until invoked, then forwards
 * them unchanged.
 */
package com.jetbrains.thinclient.connection

import kotlin.time.Duration

/**
 * Logs connection statistics after connection finishes.
 */
internal class ConnectionStatisticsLogger(
  private val connectionData: ProtocolConnectionData,
  private val connectionFinishedAfter: Duration,
  private val isInitialConnection: Boolean
) {
  /**
   * The operator form lets callers write logger() inside a coroutine.
   */
  suspend operator fun invoke() {
    ThinClientConnectionFactory.logConnectionStatistics(
      connectionData,
      connectionFinishedAfter,
      isInitialConnection
    )
  }
}
