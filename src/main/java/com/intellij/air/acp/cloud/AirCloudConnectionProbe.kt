package com.intellij.air.acp.cloud

/**
 * A quick liveness check on an attached Cloud Agent session: still connected and still authenticated.
 */
interface AirCloudConnectionProbe {
  /**
   * True only while the session is both connected and authenticated.
   */
  suspend fun checkAlive(): Boolean
}
