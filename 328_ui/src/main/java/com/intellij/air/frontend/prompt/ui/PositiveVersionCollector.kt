/*
 * Sits in front of another collector, passing accepted versions through unchanged and suspending
 * until downstream handles each; zero is dropped too.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

// Forwards only positive versions downstream.
internal class PositiveVersionCollector(private val downstream: FlowCollector<Long>) : FlowCollector<Long> {
  override suspend fun emit(value: Long) {
    if (value > 0) downstream.emit(value)
  }
}
