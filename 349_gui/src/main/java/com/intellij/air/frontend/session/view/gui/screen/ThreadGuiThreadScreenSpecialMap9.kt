/*
 * Adapts a flow of Double values into a Unit flow by wrapping each downstream collector in a
 * dedicated collector.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap9(private val flow: Flow<Double>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // The source is collected anew on every collect call, so each subscriber sees its own run.
    flow.collect(ThreadGuiThreadScreenSpecialMap9Collector(collector))
  }
}
