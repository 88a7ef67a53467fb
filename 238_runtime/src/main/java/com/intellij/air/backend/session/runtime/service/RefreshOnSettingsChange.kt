/*
 * Collects agent settings states and, on each emission, asks the service to refresh if it is
 * loaded; the emitted value itself is ignored.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.settings.AgentIdSettingsService

import kotlinx.coroutines.flow.FlowCollector

private class RefreshOnSettingsChange(
  private val service: AgentArchivedThreadsService
) : FlowCollector<AgentIdSettingsService.AgentSettingsState> {

  override suspend fun emit(value: AgentIdSettingsService.AgentSettingsState) {
    service.refreshIfLoaded()
  }
}
