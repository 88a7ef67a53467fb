/*
 * Holds the connection data, elapsed time and initial-connection flag until invoke runs the
 * statistics step.
 */
package com.jetbrains.thinclient.connection

import kotlin.time.Duration

/**
 * Logs connection statistics.
 */
class SeamlessReconnectionStep3(
  private val connectionData: ProtocolConnectionData,
  private val connectionFinishedAfter: Duration,
  private val isInitialConnection: Boolean,
) {
  /**
   * Each call logs again, because the class keeps no record of earlier calls.
   */
  fun invoke() = ThinClientConnectionFactory.logConnectionStatistics(connectionData, connectionFinishedAfter, isInitialConnection)
}
