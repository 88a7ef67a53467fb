/*
 * Turns a flow of nullable values into a Unit flow by collecting the source through a
 * SpecialInlinedMapCollector that wraps the downstream collector.
 */
package com.intellij.air.frontend.worktree

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialInlinedMapFlow<out T : Any>(private val flow: Flow<T?>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    flow.collect(SpecialInlinedMapCollector(collector))
  }
}
