/*
 * Forwards one Unit downstream for every Long received, discarding the number itself.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.FlowCollector

class ThreadGuiThreadScreenSpecialMap8Collector(private val collector: FlowCollector<Unit>) : FlowCollector<Long> {
  override suspend fun emit(value: Long) {
    val it = value
    // Example: receiving 5 then 7 emits Unit twice.
    collector.emit(Unit)
  }
}
