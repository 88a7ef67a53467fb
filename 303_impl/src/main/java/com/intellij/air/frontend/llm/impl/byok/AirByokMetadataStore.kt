/*
 * Stored BYOK entries: read all, replace one, remove by id.
 */
package com.intellij.air.frontend.llm.impl.byok

internal interface AirByokMetadataStore {
  val entries: List<StoredAirByok>

  fun replace(entry: StoredAirByok)

  fun remove(id: String)
}
