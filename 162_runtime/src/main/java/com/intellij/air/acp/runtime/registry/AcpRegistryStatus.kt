package com.intellij.air.acp.runtime.registry

/**
 * Sealed, so a `when` over a status must handle all three cases.
 */
public sealed class AcpRegistryStatus {
  public data object InProgress : AcpRegistryStatus()

  /**
   * Successfully-built catalog. [Ready.catalog] is never null.
   */
  public data class Ready(val catalog: AcpRegistryCatalog) : AcpRegistryStatus()

  /**
   * Registry unavailable.
   */
  public data object Unavailable : AcpRegistryStatus()
}
