/*
 * Same shape for Boolean values: each upstream item becomes one Unit, and a null or non-Boolean
 * item throws during collection.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap3Flow(private val upstream: Flow<*>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(ThreadGuiThreadScreenSpecialMap3Collector(collector))
  }
}
