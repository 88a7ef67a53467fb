/*
 * Adapts a flow of nullable values into a Unit flow by wrapping each downstream collector in a
 * dedicated collector.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap7<T>(private val flow: Flow<T?>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    flow.collect(ThreadGuiThreadScreenSpecialMap7Collector(collector))
  }
}
