package com.intellij.air.acp.runtime.registry

/**
 * The sources the ACP catalog is composed from.
 */
internal interface AcpCatalogInputs {
  /**
   * The raw input flows themselves.
   */
  fun flows(): AcpCatalogInputFlows
}
