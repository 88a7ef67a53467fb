/*
 * Drops each Boolean value and emits Unit downstream, so only the occurrence passes.
 */
package com.intellij.air.frontend.worktree

import kotlinx.coroutines.flow.FlowCollector

internal class UnitMappingCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    downstream.emit(Unit)
  }
}
