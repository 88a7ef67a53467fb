/*
 * Flow collector that drops each emitted value and sends a bare Unit downstream, so any update
 * stream becomes a plain change signal.
 */
package com.intellij.packageChecker.service

import kotlinx.coroutines.flow.FlowCollector

class VulnerableApiServiceUpdatesCollector<T>(
  private val downstream: FlowCollector<Unit>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    downstream.emit(Unit)
  }
}
