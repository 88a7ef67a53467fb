/*
 * Runs a thin-client connection attempt on the IO dispatcher and returns its ConnectionResult,
 * with a logger shared within the package.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.result.ConnectionResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ThinClientConnector {
  internal val log: Logger = Logger.getInstance(ThinClientConnector::class.java)

  suspend fun connect(transportLifetime: Lifetime,
                      connectionSettings: ConnectionOptions,
                      progressWindow: ConnectionProgressWindow?): ConnectionResult {
    // The caller suspends until ConnectBlock finishes on the IO dispatcher, then gets its result
    // or its exception.
    return withContext(Dispatchers.IO, ConnectBlock(connectionSettings, transportLifetime, progressWindow))
  }
}
