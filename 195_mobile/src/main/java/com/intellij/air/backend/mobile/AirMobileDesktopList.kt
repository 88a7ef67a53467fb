package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpListedSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The desktop-facing seam over the listed-session view and mobile's own presented rows ([AirMobilePresentedRows]).
 */
interface AirMobileDesktopList {
  /**
   * Hold mobile's listing window while the caller is suspended here.
   */
  suspend fun holdListWindow()

  /**
   * The listed-session view (read-only).
   */
  fun listed(): List<AirAhpListedSession>

  /**
   * The listed-session change stream; any emission means a rescan.
   */
  val listedChanges: Flow<*>

  /**
   * The current presented rows.
   */
  val presented: StateFlow<AirMobilePresentedRows>
}
