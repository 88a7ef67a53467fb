package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeConnectionSource

/**
 * The deployment facts the channel needs.
 */
internal interface AcpCatalogEnvironment {
  val connections: AirIdeConnectionSource
  /**
   * Non-suspending variant that looks up the service directly.
   */
  fun paths(): AcpCatalogPaths

  /** Suspending variant of [paths]. */
  suspend fun pathsAsync(): AcpCatalogPaths

  /** Maps [url] to the current region; unchanged in unit tests. */
  suspend fun mapRegionUrl(url: String): String
}
