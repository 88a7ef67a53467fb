package com.intellij.air.backend.mobile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Launches handling of every open project of [service] in [scope] and waits until all of
 * those launches have completed.
 */
internal suspend fun joinOpenProjectLaunches(service: AirMobileProjectCatalogueService, scope: CoroutineScope) {
  // Every launch starts before any is awaited, so projects are handled concurrently rather than
  // one after another.
  service.openProjects().map { project -> scope.launch { service.ensureLaunched(project) } }.joinAll()
}
