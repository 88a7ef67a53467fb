/*
 * Asks the service to refresh on each agent settings emission, without reading the emitted
 * settings.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.settings.AgentIdSettingsService
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsChangeCollector(
  private val service: AgentArchivedThreadsService,
) : FlowCollector<AgentIdSettingsService.AgentSettingsState> {
  override suspend fun emit(settings: AgentIdSettingsService.AgentSettingsState) {
    // Whether anything reloads is left to refreshIfLoaded.
    service.refreshIfLoaded()
  }
}
