package com.intellij.air.acp.runtime.registry

/**
 * Diagnostic details for an overlay generation.
 */
public data class AcpInstalledOverlayLastRead(
  val generation: Long,
  val warnings: List<String>,
  val errors: List<String>,
)
