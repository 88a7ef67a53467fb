/*
 * Emits true for each upstream set lacking the IGNORED group path, and false when the set contains
 * it.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class LoadIgnoredMapCollector<T>(
  private val thisUnsafeFlow: FlowCollector<Boolean>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // A non-Set value fails this cast.
    thisUnsafeFlow.emit(
      !(value as Set<*>).contains(AgentSessionCodeReviewGroup.IGNORED.path)
    )
  }
}
