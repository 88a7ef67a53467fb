/*
 * Maps a flow of optional code reviews to reviewed scopes of session and scope, passing null
 * reviews on as null; each collect subscribes anew to the source.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReviewedScopeMapFlow(
  private val source: Flow<AgentSessionCodeReviewDto?>,
) : Flow<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope?> {
  override suspend fun collect(
    collector: FlowCollector<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope?>,
  ) {
    source.collect(ReviewedScopeMapCollector(collector))
  }
}
