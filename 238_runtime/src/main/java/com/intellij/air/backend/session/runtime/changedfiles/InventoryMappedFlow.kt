package com.intellij.air.backend.session.runtime.changedfiles

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every emission of the source flow to Unit.
internal class InventoryMappedFlow(
  private val source: Flow<Boolean>,
) : Flow<Unit> {
  /**
   * Every collect call collects source anew, wrapping the given collector.
   */
  override suspend fun collect(collector: FlowCollector<Unit>) {
    source.collect(InventoryMapCollector(collector))
  }
}
