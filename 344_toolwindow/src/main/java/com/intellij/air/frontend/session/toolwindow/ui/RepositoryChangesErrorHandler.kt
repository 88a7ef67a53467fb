/*
 * Handles errors from following a reviewed session's repository: control-flow exceptions
 * propagate, and any other error is logged as a warning without emitting anything.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.flow.FlowCollector

internal class RepositoryChangesErrorHandler(private val reviewed: AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope) {
  suspend operator fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
    // This must run first so that cancellation is rethrown rather than logged.
    rethrowControlFlowException(e)
    LOG.warn("Cannot follow the repository of the code review of ${reviewed.session.localSessionIdentity}", e)
  }
}
