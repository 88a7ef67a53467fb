/*
 * Ignores the attached-project list it receives and sends one Unit refresh request to the owner
 * for every list emitted.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.service.AgentAttachedProjectService

import kotlinx.coroutines.flow.FlowCollector

private class RefreshRequestCollector(
  private val owner: AirMobileProjectCatalogueService,
) : FlowCollector<List<AgentAttachedProjectService.AttachedProject>> {
  override suspend fun emit(value: List<AgentAttachedProjectService.AttachedProject>) {
    owner.refreshRequests.send(Unit)
  }
}
