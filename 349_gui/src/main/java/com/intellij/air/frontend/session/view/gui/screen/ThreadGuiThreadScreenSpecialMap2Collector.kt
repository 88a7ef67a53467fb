package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata

import kotlinx.coroutines.flow.FlowCollector

/**
 * A null value, or one that is not ThreadGuiSessionMetadata, makes emit throw before anything goes
 * downstream.
 */
class ThreadGuiThreadScreenSpecialMap2Collector<T>(private val downstream: FlowCollector<Unit>) : FlowCollector<T> {
  // Each upstream value is only checked for its type and replaced by Unit.
  override suspend fun emit(value: T) {return downstream.emit(Unit.also { value as ThreadGuiSessionMetadata })}
}
