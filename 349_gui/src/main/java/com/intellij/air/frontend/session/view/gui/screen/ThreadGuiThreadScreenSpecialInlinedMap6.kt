/*
 * Reduces send-now row events to one Unit signal each, so collectors learn only that a send-now
 * occurred.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirQueueRowSendNow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every send-now event of the source flow to Unit.
class ThreadGuiThreadScreenSpecialInlinedMap6(
  private val source: Flow<Any?>,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // A null or differently typed value fails the cast below with ClassCastException.
    source.collect { value ->
      val event = value as AirQueueRowSendNow
      val token = Unit
      collector.emit(token)
    }
  }
}
