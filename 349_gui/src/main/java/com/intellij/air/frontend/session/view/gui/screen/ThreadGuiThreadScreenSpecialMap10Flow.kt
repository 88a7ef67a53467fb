/*
 * Turns an untyped upstream flow into a flow of Unit by routing each collection through
 * ThreadGuiThreadScreenSpecialMap10Collector.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap10Flow(private val upstream: Flow<*>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(ThreadGuiThreadScreenSpecialMap10Collector(collector))
  }
}
