/*
 * Forwards one Unit downstream for every Double received, discarding the number itself.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap9Collector(private val collector: FlowCollector<Unit>) : FlowCollector<Double> {
  override suspend fun emit(value: Double) {
    val it = value
    // Example: receiving 1.5 then 2.0 emits Unit twice.
    collector.emit(Unit)
  }
}
