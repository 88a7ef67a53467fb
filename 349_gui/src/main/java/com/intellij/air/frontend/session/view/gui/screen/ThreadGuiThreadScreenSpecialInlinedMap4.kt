package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every value of the source flow to Unit.
class ThreadGuiThreadScreenSpecialInlinedMap4(
  private val source: Flow<Any?>,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // One Unit is emitted per source value, so nulls and repeated values still emit.
    source.collect { value ->
      val mapped = Unit
      collector.emit(mapped)
    }
  }
}
