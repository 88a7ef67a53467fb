/*
 * Emits a single Unit into the given collector on each invocation.
 */
package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.FlowCollector

private class StartupSignal {
  suspend operator fun invoke(collector: FlowCollector<Unit>) {
    collector.emit(Unit)
  }
}
