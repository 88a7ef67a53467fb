package com.intellij.air.acp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted set to whether it is non-empty.
 */
private class AcpSubagentWorkMappedFlow(
  private val source: Flow<Set<*>>,
) : Flow<Boolean> {
  /**
   * Emits once per source emission, so repeated equal values are not deduplicated.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect { views ->
      collector.emit(views.isNotEmpty())
    }
  }
}
