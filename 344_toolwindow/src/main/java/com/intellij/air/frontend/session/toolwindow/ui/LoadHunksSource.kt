/*
 * Adapts the hunk service into a no-argument load method that readOrNull can call for the reviewed
 * session and its scope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.ui.AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService

private class LoadHunksSource(
  private val service: AgentSessionCodeReviewHunkService,
  private val reviewed: ReviewedScope,
) {
  suspend fun load(): Map<String, List<AgentSessionCodeReviewHunk>> = service.loadHunks(reviewed.session, reviewed.scope)
}
