/*
 * Wraps a Long flow so each collector receives only values above zero, through a fresh
 * PositiveVersionCollector per collect call.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PositiveVersionFlow(private val source: Flow<Long>) : Flow<Long> {
  override suspend fun collect(collector: FlowCollector<Long>) {
    source.collect(PositiveVersionCollector(collector))
  }
}
