/*
 * Passes the snapshot supplier straight to AirMobileControlRuntime.firstCatalogue and returns its
 * result, which may be null.
 */
package com.intellij.air.backend.mobile

internal suspend fun firstCatalogueSnapshot(
  snapshot: suspend () -> AirMobileProjectCatalogueSnapshot?,
): AirMobileProjectCatalogueSnapshot? = AirMobileControlRuntime.firstCatalogue(snapshot)
