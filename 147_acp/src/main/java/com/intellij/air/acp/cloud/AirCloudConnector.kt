package com.intellij.air.acp.cloud

import kotlinx.coroutines.CoroutineScope

/**
 * Pluggable transport for attaching Air to a cloud environment.
 */
interface AirCloudConnector {
  /**
   * A null result yields no connection; onTransportFailure receives transport errors.
   */
  suspend fun connect(
    scope: CoroutineScope,
    debugName: String,
    onTransportFailure: (Throwable) -> Unit,
  ): AirCloudAcpConnection?

  fun close()
}
