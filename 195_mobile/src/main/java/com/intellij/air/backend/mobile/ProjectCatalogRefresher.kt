/*
 * On each signal, gets the catalogue from the owner, collects its projects and queues a remap; any
 * non-control-flow failure is logged.
 */
package com.intellij.air.backend.mobile

import com.intellij.diagnostic.rethrowControlFlowException

import kotlinx.coroutines.flow.FlowCollector

/** Refreshes the AIR project catalogue, then requests a remap. */
private class ProjectCatalogRefresher(
  private val owner: AirMobileProjectCatalogueService,
) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    try {
      val catalog = owner.projectCatalog()
      catalog.collectProjects()
      // This is reached only after collecting succeeds, so a failed refresh sends no remap
      // request.
      owner.remapRequests.send(Unit)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      AirMobileProjectCatalogueService.LOG.warn("Remote Control could not refresh the AIR project catalogue", error)
    }
  }

}
