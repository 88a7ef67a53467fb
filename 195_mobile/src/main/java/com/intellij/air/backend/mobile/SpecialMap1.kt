/*
 * Maps each catalogue snapshot to its target set through the service's rowsOf; other values fail
 * the cast.
 */
package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private inline fun Flow<Any?>.specialMap1(
  service: AirMobileProjectCatalogueService,
): Flow<Set<AirMobileProjectTarget>> = map { snapshot ->
  snapshot as AirMobileProjectCatalogueSnapshot
  service.rowsOf(snapshot = snapshot)
}
