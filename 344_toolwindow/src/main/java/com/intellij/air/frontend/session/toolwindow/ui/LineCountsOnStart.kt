/*
 * Emits an empty line-count map first, so collectors hold a value before any counts arrive.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import kotlinx.coroutines.flow.FlowCollector

private class LineCountsOnStart {
  suspend fun start(collector: FlowCollector<Map<String, AgentSessionChangedFileLineCounts>>) {
    collector.emit(emptyMap())
  }
}
