package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeMirrorState

/**
 * One reading of the inputs the ACP catalog is composed from.
 */
sealed interface AcpCatalogInput {
  /**
   * Unlike Mirror, Pending carries only the binding key and no mirror state.
   */
  data class Pending(val binding: AcpCatalogBindingKey) : AcpCatalogInput

  data object WithoutChannel : AcpCatalogInput

  data class Mirror(
    val state: AirIdeMirrorState,
    val binding: AcpCatalogBindingKey,
    val bind: AcpCatalogBind,
  ) : AcpCatalogInput

}
