package com.intellij.air.acp.debug.frontend

/**
 * Describes what changed in a transport view snapshot.
 */
internal enum class AcpDebugTransportChange {
  /**
   * Default change of AcpDebugTransportData when a snapshot does not specify one.
   */
  FILTER,

  BATCH,

  CLEAR,
}
