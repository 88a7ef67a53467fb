/*
 * Re-emits each upstream Boolean as Unit, signalling only that an update arrived.
 */
package com.intellij.llmInstaller.ds.ide

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UpdatesUnitFlow(
  private val upstream: Flow<Boolean>,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // Equal consecutive values each still emit.
    upstream.collect { value ->
      collector.emit(Unit)
    }
  }
}
