/*
 * Adapts a flow of Long values into a Unit flow by wrapping each downstream collector in a
 * dedicated collector.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap8(private val flow: Flow<Long>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // The source is collected anew on every collect call, so each subscriber sees its own run.
    flow.collect(ThreadGuiThreadScreenSpecialMap8Collector(collector))
  }
}
