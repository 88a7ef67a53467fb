package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.FlowCollector

/**
 * A null or non-Boolean value throws before Unit reaches downstream.
 */
class ThreadGuiThreadScreenSpecialMap3Collector<T>(private val downstream: FlowCollector<Unit>) : FlowCollector<T> {
  // Each upstream value is only checked for its type and replaced by Unit.
  override suspend fun emit(value: T) {return downstream.emit(Unit.also { value as Boolean })}
}
