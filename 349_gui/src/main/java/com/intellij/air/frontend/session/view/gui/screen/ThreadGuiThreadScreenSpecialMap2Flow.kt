/*
 * Turns an untyped upstream into Unit ticks, one per value; each value must be a
 * ThreadGuiSessionMetadata, or the cast throws inside collect.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap2Flow(private val upstream: Flow<*>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(ThreadGuiThreadScreenSpecialMap2Collector(collector))
  }
}
