/*
 * Handles each signal by publishing the catalogue's cached projects through the owner service, and
 * logs a failure instead of ending the collection.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.service.AgentThreadProjectCatalogService
import com.intellij.diagnostic.rethrowControlFlowException

import kotlinx.coroutines.flow.FlowCollector

/** Publishes the cached project snapshot, if there is one, on each signal. */
private class CachedProjectsCollector(
  private val catalogue: AgentThreadProjectCatalogService,
  private val owner: AirMobileProjectCatalogueService,
) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    // A null cache publishes nothing, and the signal is dropped without a log entry.
    val projects = catalogue.cachedProjects ?: return
    try {
      owner.publish(projects)
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown first, so only other errors
      // reach the warning and later signals still get handled.
      rethrowControlFlowException(error)
      AirMobileProjectCatalogueService.LOG.warn("Remote Control could not map the AIR project catalogue", error)
    }
  }

}
