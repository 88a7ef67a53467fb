package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
/**
 * The surface the catalogue queries the desktop store through.
 */
internal interface AirAhpCatalogueSource {
  /** The full projection of the row behind [ref]. */
  fun projection(ref: SessionRef): SessionProjection

  /** The compact row for [ref], or null when there is none. */
  fun compactRow(ref: SessionRef): AirAhpCatalogueRow.Compact?

  /** True when a live desktop runtime owns [ref]. */
  fun ownedByLiveRuntime(ref: SessionRef): Boolean
}
