/*
 * Turns Unit signals into line-count reports for one working-tree snapshot, sending zero counts
 * when there are no changes.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileLineCountsDto

import kotlinx.coroutines.flow.FlowCollector

class LocalChangeLinesCollector(
  private val flow: FlowCollector<AgentThreadsToolWindowChangedFileLineCountsDto?>,
  private val snapshot: WorkspaceWorkingTreeSnapshot,
) : FlowCollector<Unit> {
  /// Репортит текущие line counts (нули, если изменений нет); пока строки pending, ничего не отправляет
  override suspend fun emit(value: Unit) {
    // An empty change set reports 0/0 without consulting the provider.
    if (snapshot.changes.isEmpty()) {
      flow.emit(AgentThreadsToolWindowChangedFileLineCountsDto(additions = 0L, deletions = 0L))
    }
    else {
      // The provider is read before the pending check. Once counts are settled, a null result is
      // sent downstream as null.
      val ready = snapshot.allLineCountsProvider()
      if (!snapshot.lineCountsPending()) {
        flow.emit(ready?.let { AgentThreadsToolWindowChangedFileLineCountsDto(it.additions, it.deletions) })
      }
    }
  }
}
