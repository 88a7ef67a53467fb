/*
 * Turns a failure to read the reviewed session's ignored paths into a logged warning and a null
 * value on the flow.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.ui.AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import kotlinx.coroutines.flow.FlowCollector

private class IgnoredPathsErrorHandler(
  private val reviewed: ReviewedScope,
) {
  suspend fun handle(collector: FlowCollector<List<AgentSessionDiffIgnoredPathDto>?>, e: Throwable) {
    LOG.warn("Cannot read the ignored files of the code review of ${reviewed.session.localSessionIdentity}", e)
    // Emitting instead of rethrowing lets the collecting flow keep running.
    collector.emit(null)
  }
}
