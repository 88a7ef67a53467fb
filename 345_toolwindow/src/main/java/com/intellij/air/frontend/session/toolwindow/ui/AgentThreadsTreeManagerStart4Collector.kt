/*
 * Loads archived threads each time the upstream emits true; false values do nothing.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeManagerStart4Collector(
  private val manager: AgentThreadsTreeManager,
) : FlowCollector<Boolean> {
  override suspend fun emit(archived: Boolean) {
    if (archived) {
      manager.ensureArchivedThreadsLoaded()
    }
  }
}
