/*
 * Forwards each Boolean emission downstream as Unit, dropping the value so collectors only learn
 * that an emission happened.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import kotlinx.coroutines.flow.FlowCollector

internal class InventoryMapCollector(
  private val downstream: FlowCollector<Unit>,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    downstream.emit(Unit)
  }
}
