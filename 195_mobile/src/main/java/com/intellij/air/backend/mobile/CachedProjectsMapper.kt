package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.FlowCollector

/** Maps each cached project list to a Unit signal for the downstream collector. */
private class CachedProjectsMapper(private val downstream: FlowCollector<Unit>) : FlowCollector<Any?> {
  /**
   * The incoming value is discarded. Only the fact that an element arrived is passed on.
   */
  override suspend fun emit(value: Any?) {
    downstream.emit(Unit)
  }
}
