package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every boolean of the source flow to Unit, whatever its value.
class ThreadGuiThreadScreenSpecialInlinedMap7(
  private val source: Flow<Any?>,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // Values must be Booleans; true and false each yield one Unit, while null throws.
    source.collect { value ->
      val terminal = value as Boolean
      collector.emit(Unit)
    }
  }
}
