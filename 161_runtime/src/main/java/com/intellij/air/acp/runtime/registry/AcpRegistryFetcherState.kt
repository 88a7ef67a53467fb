/*
 * Immutable data holder pairing an AcpRegistrySource with its AcpRegistryStatus.
 */
package com.intellij.air.acp.runtime.registry

internal data class AcpRegistryFetcherState(
  val source: AcpRegistrySource,
  val status: AcpRegistryStatus,
)
