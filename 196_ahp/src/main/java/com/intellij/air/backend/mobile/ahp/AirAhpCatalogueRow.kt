package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.AirSessionStatus
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
/** One stored session row read at the desktop-store boundary. */
internal sealed interface AirAhpCatalogueRow {
  val ref: SessionRef
  val projection: SessionProjection

  /** A row carrying the full projection. */
  class Whole(override val ref: SessionRef, override val projection: SessionProjection) : AirAhpCatalogueRow

  /**
   * A row owned by a live desktop runtime, carrying its projection together with the
   * [desktopStatus] reported by the desktop.
   */
  class Compact(
    override val ref: SessionRef,
    override val projection: SessionProjection,
    val desktopStatus: AirSessionStatus,
  ) : AirAhpCatalogueRow
}
