/*
 * Logs a failure to count the reviewed session's changed lines and emits an empty map, so
 * consumers get no counts rather than an error.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.ui.AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.flow.FlowCollector

private class LineCountsErrorHandler(
  private val reviewed: ReviewedScope,
) {
  suspend fun handle(
    collector: FlowCollector<Map<String, AgentSessionChangedFileLineCounts>>,
    e: Throwable,
  ) {
    // Control-flow exceptions are rethrown before logging, so they propagate and are not replaced
    // by the empty map.
    rethrowControlFlowException(e)
    LOG.warn("Cannot count the lines of the code review of ${reviewed.session.localSessionIdentity}", e)
    collector.emit(emptyMap())
  }
}
