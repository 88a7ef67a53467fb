/*
 * Catalog lookup state for a load still in progress, carrying that load plus owner and current
 * flags.
 */
package com.intellij.air.backend.session.log.storage

internal class CatalogLoading(
  val load: CatalogLoad,
  val owner: Boolean,
  val current: Boolean,
) : CatalogLookup
