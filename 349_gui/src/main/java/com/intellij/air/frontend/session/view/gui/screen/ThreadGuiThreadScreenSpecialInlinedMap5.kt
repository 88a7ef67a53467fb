/*
 * Turns a flow of follow-up queue snapshots into one Unit signal per snapshot, keeping only when
 * updates happen.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every queue snapshot of the source flow to Unit.
class ThreadGuiThreadScreenSpecialInlinedMap5(
  private val source: Flow<Any?>,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // A null or non-snapshot value fails the cast below with ClassCastException, which ends
    // collection.
    source.collect { value ->
      val snapshot = value as ThreadGuiFollowUpQueueSnapshot
      val token = Unit
      collector.emit(token)
    }
  }
}
