/*
 * Wraps each upstream catalogue snapshot in a desktop task target signal; any other value fails
 * the cast.
 */
package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal inline fun Flow<Any?>.publishSignalsMap4(): Flow<AirMobileProjectCatalogueService.Signal.DesktopTaskTarget> = map { snapshot ->
  snapshot as AirMobileProjectCatalogueSnapshot
  AirMobileProjectCatalogueService.Signal.DesktopTaskTarget(snapshot)
}
