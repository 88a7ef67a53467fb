/*
 * On each session list window emission, including null, refreshes only the workspaces that
 * readWindow reports as wanting more for that window.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionListWindow
import kotlinx.coroutines.flow.FlowCollector

internal class WindowCollector(
  private val service: AgentArchivedThreadsService,
) : FlowCollector<AgentSessionListWindow?> {
  override suspend fun emit(window: AgentSessionListWindow?) {
    service.refreshWorkspacesIfLoaded(service.readWindow.workspacesWantingMore(window))
  }
}
