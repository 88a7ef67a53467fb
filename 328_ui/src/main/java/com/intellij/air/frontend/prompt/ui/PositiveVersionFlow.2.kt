/*
 * Filters a flow of version numbers and passes on only strictly positive values, in their original
 * order.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PositiveVersionFlow(
  private val source: Flow<Long>,
) : Flow<Long> {
  override suspend fun collect(collector: FlowCollector<Long>) {
    source.collect { version ->
      if (version > 0L) {
        collector.emit(version)
      }
    }
  }
}
