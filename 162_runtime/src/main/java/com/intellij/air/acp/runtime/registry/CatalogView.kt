package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpCatalogEntry

/**
 * The entries of a catalog, together with whether the catalog's policy check is still pending.
 */
private class CatalogView(
  val entries: List<AcpCatalogEntry>,
  val checkPending: Boolean,
)
