/*
 * Adapts a getter and a flow of updates into a StateFlow: value calls the getter on every read,
 * and collect forwards only updates that differ from the previous one.
 */
package com.intellij.air.shared.core

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

private class DerivedStateFlow<T>(
  private val currentValue: () -> T,
  private val updates: Flow<T>,
) : StateFlow<T> {
  override val value: T
    get() = currentValue()

  override val replayCache: List<T>
    get() = listOf(value)

  override suspend fun collect(collector: FlowCollector<T>): Nothing {
    updates.distinctUntilChanged().collect(collector)
    // Keeps collect from returning, as a StateFlow requires, and suspends until the collector is
    // cancelled.
    awaitCancellation()
  }
}
