package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState

import kotlinx.coroutines.flow.FlowCollector

/**
 * A null or non-ThreadGuiGoalViewState value throws, so downstream gets no Unit for it.
 */
class ThreadGuiThreadScreenSpecialMap4Collector<T>(private val downstream: FlowCollector<Unit>) : FlowCollector<T> {
  // Each upstream value is only checked for its type and replaced by Unit.
  override suspend fun emit(value: T) {return downstream.emit(Unit.also { value as ThreadGuiGoalViewState })}
}
