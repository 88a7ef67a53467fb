/*
 * Delays starting the spawner connection manager until an initial project catalogue snapshot has
 * been awaited.
 */
package com.intellij.air.backend.mobile

internal suspend fun awaitCatalogueThenStart(projectCatalogue: AirMobileProjectCatalogueService, manager: AirMobileSpawnerConnectionManager) {
  localMachineName()
  AirMobileControlRuntime.awaitInitialCatalogue(projectCatalogue::snapshot)
  manager.start()
}
